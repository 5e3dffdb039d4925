package com.elberex.info.screens

import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsNewCountComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.info.InfoAndroidRouter
import com.elberex.info.services.repo.InfoRepository
import javax.inject.Inject

/**
 * The main screen of InfoModule; no file describes its content. It lists the stored
 * subcategories, each with its count of new materials, and a row opens its materials.
 */
class InfoScreen @Inject constructor(private val repository: InfoRepository) : PlainScreen<InfoAndroidRouter>() {

    override fun actions(router: InfoAndroidRouter): List<Pair<String, () -> Unit>> =
        repository.getSubCategories().map {
            val title = (it.data[TitleComponent::class.java] as TitleComponent).title.orEmpty()
            val newCount = (it.data[IsNewCountComponent::class.java] as IsNewCountComponent).count
            val id = (it.data[IdComponent::class.java] as IdComponent).id
            (if (newCount > 0) "$title ($newCount)" else title) to { router.startMaterialsScreen(id) }
        }
}
