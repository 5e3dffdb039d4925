package com.elberex.authorization.screens.verification.info.group

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.TitleComponent
import javax.inject.Inject

/**
 * Lists the groups of one kind (within the parent group, if given); the group tapped becomes the
 * info step's choice for that kind.
 */
class InfoGroupDropDownPresenter @Inject constructor(
    private val repository: InfoGroupDropDownRepository
) : DropDownPresenter<InfoRegionDropDownInteractor, InfoGroupDropDownArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        setTitle(arguments.entityName)
    }

    override suspend fun loadPage(page: Int) = interactor.getItems(arguments.type, arguments.parentId, page, "")

    override fun onPick(item: ComponentData) {
        val id = (item.data[IdComponent::class.java] as? IdComponent)?.id ?: return
        val name = (item.data[TitleComponent::class.java] as? TitleComponent)?.title ?: ""
        repository.save(arguments.type, listOf(id to name))
    }
}
