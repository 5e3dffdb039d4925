package com.elberex.info.data.local

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A subcategory of info materials; its materials come with it from the server and are stored in
 * their own table.
 */
@DatabaseTable(tableName = "info_subcategories")
class InfoSubCategory {

    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null

    var materials: List<InfoMaterial>? = null
}

/**
 * A category still new to the user.
 */
@DatabaseTable(tableName = "info_category_is_new")
data class InfoCategoryIsNew(@DatabaseField(id = true) var id: Int = 0)

/**
 * When the user viewed a category (seconds); sent with each sync.
 */
@DatabaseTable(tableName = "info_category_view_date")
data class InfoCategoryViewDate(
    @DatabaseField(id = true) var id: Int = 0,
    @DatabaseField var viewDate: Long = 0
)

/**
 * A material still new to the user.
 */
@DatabaseTable(tableName = "info_material_is_new")
data class InfoMaterialIsNew(@DatabaseField(id = true) var id: Int = 0)

/**
 * Whether the user keeps a material among the favourites; sent with each sync.
 */
@DatabaseTable(tableName = "info_material_is_favorite")
data class InfoMaterialIsFavorite(
    @DatabaseField(id = true) var id: Int = 0,
    @DatabaseField var isFavorite: Boolean = false
)

/**
 * When the user viewed a material (seconds); sent with each sync.
 */
@DatabaseTable(tableName = "info_material_view_date")
data class InfoMaterialViewDate(
    @DatabaseField(id = true) var id: Int = 0,
    @DatabaseField var viewDate: Long = 0
)
