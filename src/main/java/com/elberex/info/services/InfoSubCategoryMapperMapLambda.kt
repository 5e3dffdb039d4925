/*
 * Fills a ComponentData with the components that describe one InfoMaterial. It adds id, parent,
 * title, item, order, description and PDF settings every time. Link, image, "new" and favorite
 * components are added only when the material says so. The object is a function, so it can be
 * passed wherever a (ComponentData) -> Unit is expected. Across all the materials it is applied
 * to, a shared counter records how many are new.
 */
package com.elberex.info.services

import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsFavoriteComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.LinkUseTokenComponent
import com.elberex.core.data.OrderComponent
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.data.PdfSettingsComponent
import com.elberex.core.data.TitleComponent
import com.elberex.info.data.local.InfoMaterial
import kotlin.jvm.internal.Ref

/**
 * newCount is a mutable IntRef shared between calls, so the caller can see the total afterwards.
 */
internal class InfoSubCategoryMapperMapLambda(private val material: InfoMaterial, private val newCount: Ref.IntRef) : (ComponentData) -> Unit {
    override operator fun invoke(componentData: ComponentData) {
        with(componentData) {
            +IdComponent(material.id)
            +ParentIdComponent(material.subcategoryId)
            +TitleComponent(material.title)
            +ItemComponent(material)
            +OrderComponent(material.order)

            // Only link materials get a LinkUseTokenComponent, and a missing url does not skip it.
            if (material.isLink) +LinkUseTokenComponent(material.url ?: "", material.useIntegrationToken)
            +material.image?.let { img -> ImageComponent(img) }
            +DescriptionComponent(material.shortDescription)

            // A material with no statistic gets neither the "new" nor the favorite component.
            material.statistic?.let { statistic ->
                if (statistic.isNew) {
                    // The counter goes up once for each new material: three materials with two of
                    // them new leave it 2 higher.
                    ++newCount.element
                    +IsNewComponent
                }
                if (statistic.isFavorite) {
                    +IsFavoriteComponent
                }
            }

            +PdfSettingsComponent(material.customSettings)
        }
    }
}
