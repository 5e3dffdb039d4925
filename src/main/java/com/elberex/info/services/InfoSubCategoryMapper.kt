package com.elberex.info.services

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsNewCountComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.services.repository.Mapper
import com.elberex.info.data.local.InfoSubCategory
import kotlin.jvm.internal.Ref

/**
 * A subcategory with its id, title, its materials' rows in their order and the count of the new
 * ones among them.
 */
class InfoSubCategoryMapper : Mapper<InfoSubCategory, ComponentData> {
    override fun map(from: InfoSubCategory): ComponentData {
        val newCount = Ref.IntRef()
        val rows = from.materials.orEmpty().sortedBy { it.order }.map {
            ComponentData().also(InfoSubCategoryMapperMapLambda(it, newCount))
        }
        return ComponentData(
            IdComponent(from.id),
            TitleComponent(from.title),
            ListComponent(rows),
            IsNewCountComponent(newCount.element)
        )
    }
}
