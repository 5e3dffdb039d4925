package com.elberex.info.data.local

import com.elberex.core.data.api.Image
import com.elberex.core.data.api.PdfSettingsBean
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * An info material of a subcategory: a document or a link (opened with the integration token when
 * `useIntegrationToken`), with the user's statistic (new, favourite).
 */
@DatabaseTable(tableName = "info_materials")
class InfoMaterial {

    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var subcategoryId: Int = 0

    @DatabaseField
    var title: String? = null

    @DatabaseField
    var order: Int = 0

    @DatabaseField
    var isLink: Boolean = false

    @DatabaseField
    var url: String? = null

    @DatabaseField
    var useIntegrationToken: Boolean = false

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var image: Image? = null

    @DatabaseField
    var shortDescription: String? = null

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var statistic: InfoMaterialStatistic? = null

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var customSettings: PdfSettingsBean? = null
}

/**
 * The user's marks on a material.
 */
class InfoMaterialStatistic : Serializable {
    var isNew: Boolean = false
    var isFavorite: Boolean = false
}
