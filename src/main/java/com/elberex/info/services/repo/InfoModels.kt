package com.elberex.info.services.repo

import com.elberex.info.data.local.InfoCategoryIsNew
import com.elberex.info.data.local.InfoCategoryViewDate
import com.elberex.info.data.local.InfoMaterialIsFavorite
import com.elberex.info.data.local.InfoMaterialIsNew
import com.elberex.info.data.local.InfoMaterialViewDate
import com.elberex.info.data.requests.send.MaterialFavoriteDto
import com.elberex.info.data.requests.send.ViewInfoDto

/**
 * The user's marks on info categories and materials as stored on the device.
 */
data class InfoDatabaseModel(
    val categoriesIsNew: List<InfoCategoryIsNew>,
    val categoriesViewDate: List<InfoCategoryViewDate>,
    val materialsIsNew: List<InfoMaterialIsNew>,
    val materialsIsFavorite: List<InfoMaterialIsFavorite>,
    val materialsViewDate: List<InfoMaterialViewDate>
)

/**
 * The same marks as the server sends and takes them.
 */
data class InfoNetworkModel(
    val categoriesViewDate: List<ViewInfoDto>,
    val materialsViewDate: List<ViewInfoDto>,
    val materialsIsFavorite: List<MaterialFavoriteDto>,
    val categoriesIsNewId: List<Int>,
    val materialsIsNewId: List<Int>
)
