/*
 * Fetches one page of a form question's answers from the server. It wraps each answer as a row
 * holding only its title and returns the rows with the page's meta for paging.
 */
package com.elberex.authorization.screens.verification.form.form_dropdown

import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.api.Meta
import com.elberex.screens.types.base.interactor.Interactor

class FormDropDownInteractor : Interactor() {

    /**
     * The API service is taken from the app's assembly when the interactor is built.
     */
    private val apiService = BaseApp.getApplication().assembly.getInstance(AuthRetrofitInteractorService::class.java)

    /** One page of the question's answers, each as its title, and the paging meta. */
    suspend fun getItems(id: Int, page: Int): Pair<List<ComponentData>, Meta> =
        apiService.getFormDropDownItems(id, page, "").success.let { response ->
            response.answers.map { ComponentData { +TitleComponent(it) } } to response.meta
        }
}
