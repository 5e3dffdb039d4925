/*
 * Loads the materials list from the repository when the screen shows, and handles the two taps the
 * adapter reports: a row tap records the view and opens the material, and a star tap flips the
 * favourite mark. Each tap writes to the repository first, then changes that row's components in
 * place and redraws only that row, so the list changes without a reload.
 */
package com.elberex.info.screens.materials

import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsFavoriteComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.LinkUseTokenComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.PdfSettingsComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.services.links.UrlHandler
import com.elberex.info.InfoAndroidRouter
import com.elberex.info.data.local.InfoMaterial
import com.elberex.info.screens.materials.adapters.OnFavoriteClick
import com.elberex.info.services.repo.InfoRepository
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The stored subcategory (a text row) and its materials. A row opens its material as its
 * components say, a link outside the app or a file in the PDF screen, and marks it viewed; a star
 * toggles the favourite mark. The marks are stored for the next sync.
 */
class InfoMaterialsPresenter @Inject constructor(
    private val repository: InfoRepository,
    private val urlHandler: UrlHandler
) : ListPresenter<InfoAndroidRouter, InfoMaterialsView, Interactor, InfoMaterialsArguments>(),
    OnComponentClickListener,
    OnFavoriteClick {

    override fun showed() {
        // The subcategory itself heads the list as a text row, followed by its material rows; an
        // unknown id gives an empty list.
        view.setData(repository.getSubCategory(arguments.subcategoryId)?.let {
            listOf(it) + (it.data[ListComponent::class.java] as ListComponent).list
        }.orEmpty())
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        // Rows without an InfoMaterial item, such as that header, are ignored.
        val material = (item.data[ItemComponent::class.java] as? ItemComponent)?.item as? InfoMaterial ?: return
        repository.setViewed(material.id)
        // Drops the new mark from the shown row to match the store; the redraw uses the position
        // the row carries and is skipped when it has none.
        item -= IsNewComponent
        (item.data[AdapterPositionComponent::class.java] as? AdapterPositionComponent)?.let { refreshItem(it.position) }
        val link = item.data[LinkUseTokenComponent::class.java] as? LinkUseTokenComponent
        // A link takes precedence over the file; without one, the material's url (empty when null)
        // goes to the PDF screen.
        if (link != null) {
            urlHandler.openUrl(view.context, link.link)
        } else {
            router.startPdfScreen(
                material.url.orEmpty(),
                (item.data[TitleComponent::class.java] as? TitleComponent)?.title,
                (item.data[PdfSettingsComponent::class.java] as? PdfSettingsComponent)?.settings
            )
        }
    }

    override fun onFavoriteClick(data: ComponentData, position: Int) {
        // If the mark is absent, the material is not yet a favourite, so the tap adds it; if it is
        // present, the tap removes it.
        val isFavorite = IsFavoriteComponent !in data
        repository.setFavorite((data.data[IdComponent::class.java] as IdComponent).id, isFavorite)
        if (isFavorite) data += IsFavoriteComponent else data -= IsFavoriteComponent
        refreshItem(position)
    }
}
