/*
 * Builds a server-driven form and submits its answers. getDataForForm fetches the form, puts a
 * title item first, then turns each question from every section into a ComponentData item.
 * sendForm reads id and input back from such items and posts them as a map. The service, network
 * provider and module description are taken from the application assembly when the object is
 * built.
 */
package com.elberex.authorization.screens.verification.form

import com.elberex.authorization.FormModuleDescription
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.InfoComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor

class FormInteractor : Interactor() {
    private val service = BaseApp.getApplication().assembly.getInstance(
        AuthRetrofitInteractorService::class.java
    )
    private val networkProvider = BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)
    private val formModuleDescription =
        BaseApp.getApplication().assembly.getInstance(FormModuleDescription::class.java)

    /**
     * Callers can check this before calling the suspend network methods.
     */
    fun isOnline() = networkProvider.isConnected()

    suspend fun form() = service.form()

    suspend fun getDataForForm(): List<ComponentData> {
        val list = mutableListOf<ComponentData>()

        list.add(ComponentData {
            +TypeIdComponent(1)
            +TitleComponent(formModuleDescription.title)
        })

        // Each call makes its own request, separate from form().
        val response = service.form().success
        // When sections is null, the result holds only the title item.
        val questions = response.sections?.flatMap { section -> section.questions }
        questions?.let {
            it.forEach {
                list.add(ComponentData {
                    +TypeIdComponent(2)
                    // Any type other than exactly "dropdown", including null, is shown as
                    // "clearable".
                    if (it.type == "dropdown") {
                        +TypeStringComponent("dropdown")
                    }else{
                        +TypeStringComponent("clearable")
                    }
                    +UserInputComponent(it.value ?: "")
                    +DescriptionComponent(it.name ?: "")
                    +IdComponent(it.id)
                    +InfoComponent(it.hint ?: "")
                })
            }
        }

        return list
    }

    suspend fun sendForm(args: List<ComponentData>): BaseElberexBean<Int, Any> {
        // Items without an IdComponent are skipped
        val listOfPair =
            args.mapNotNull {
                val id = it.data[IdComponent::class.java] as? IdComponent
                id?.id?.let { idValue ->
                    val answer =
                        (it.data[UserInputComponent::class.java] as? UserInputComponent)?.input?.trim()
                            ?: ""
                    idValue to answer
                }
            }

        // toMap keeps the last answer for a repeated id: pairs (5,"a") and (5,"b") send {5:"b"}.
        return service.sendForm(listOfPair.toMap())
    }
}
