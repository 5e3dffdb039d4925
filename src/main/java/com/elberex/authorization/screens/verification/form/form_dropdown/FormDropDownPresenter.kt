/*
 * Drop-down presenter for one form question. Its title and questionId come from the arguments, its
 * pages come from the interactor, and the picked answer's title is stored in the shared
 * repository.
 */
package com.elberex.authorization.screens.verification.form.form_dropdown

import com.elberex.authorization.screens.verification.info.group.DropDownPresenter
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TitleComponent
import javax.inject.Inject

/**
 * Lists the question's answers; the answer tapped becomes the question's value in the form.
 */
class FormDropDownPresenter @Inject constructor(
    private val repository: FormDropDownRepository
) : DropDownPresenter<FormDropDownInteractor, FormDropDownArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        setTitle(arguments.title)
    }

    override suspend fun loadPage(page: Int) = interactor.getItems(arguments.questionId, page)

    override fun onPick(item: ComponentData) {
        // Replaces any earlier pick for the same question with a one-item list.
        repository.save(arguments.questionId, listOf((item.data[TitleComponent::class.java] as? TitleComponent)?.title ?: ""))
    }
}
