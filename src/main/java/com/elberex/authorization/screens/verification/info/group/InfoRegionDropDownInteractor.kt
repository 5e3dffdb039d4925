/*
 * Loads one page of a named group's entries from the auth API and turns each entry into a
 * ComponentData holding its id and title. The list is paired with the response's paging meta.
 */
package com.elberex.authorization.screens.verification.info.group

import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.api.Meta
import com.elberex.core.services.MaintenanceException
import com.elberex.core.services.UpdateException
import com.elberex.screens.types.base.interactor.Interactor

class InfoRegionDropDownInteractor : Interactor() {

    private val apiService: AuthRetrofitInteractorService
    init {
        apiService = BaseApp.getApplication().assembly.getInstance(AuthRetrofitInteractorService::class.java)
    }

    @Throws(MaintenanceException::class, UpdateException::class)
    suspend fun getItems(group: String, parentId: Int?, page: Int, query: String): Pair<List<ComponentData>, Meta> {
        val result = apiService.getGroup(group, parentId, page, query)
        // A missing success payload gives an empty list here.
        var list = result.success?.groups ?: emptyList()
        if (query.isNotEmpty()) {
            // The same query is already sent to the server. The result is filtered again here
            // without regard to case, so the query "ber" keeps a name containing "Ber".
            list = list.filter { it.name.contains(query, true) }
        }
        return list.map {
            ComponentData().apply {
                this += IdComponent(it.id)
                this += TitleComponent(it.name)
            }
        } to result.success.meta
    }

}
