/*
 * Builds the item list for the verification info screen and turns the filled-in items back into a
 * verification request. getDataForInfo returns a header, optional first and last name inputs, one
 * dropdown per group type whose type is among the verification fields, and a continue item.
 * infoRequest reads the CategoryComponent of each item as the request key. Each dependency is
 * fetched once from the application assembly when the interactor is created.
 */
package com.elberex.authorization.screens.verification.info

import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.authorization.services.AuthorizationStringProvider
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.ProfileBean
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.MaintenanceException
import com.elberex.core.services.UpdateException
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor

class InfoInteractor : Interactor() {

    private val userStorage: UserStorage =
        BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)

    internal val stringProvider: AuthorizationStringProvider =
        BaseApp.getApplication().assembly.getInstance(AuthorizationStringProvider::class.java)

    private val verificationStorage: UserVerificationStorage =
        BaseApp.getApplication().assembly.getInstance(UserVerificationStorage::class.java)

    private val networkProvider: NetworkStateProvider =
        BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)

    private val authInteractorService: AuthRetrofitInteractorService =
        BaseApp.getApplication().assembly.getInstance(AuthRetrofitInteractorService::class.java)


    /**
     * Builds a map from category to value and sends it through verifyInfo. Items without a
     * category are dropped, as are items with neither a positive id nor any input. For example, an
     * id of 0 with input " Ann " becomes that category mapped to "Ann". If two items share a
     * category, toMap keeps the later one.
     */
    suspend fun infoRequest(args: List<ComponentData>): BaseElberexBean<Int, Map<String, Any>> =
        authInteractorService.verifyInfo(
            args
                .mapNotNull { componentData ->
                    val category =
                        (componentData.data[CategoryComponent::class.java] as? CategoryComponent)?.category
                            ?: return@mapNotNull null
                    val id = componentData.data[IdComponent::class.java] as? IdComponent
                    val input = componentData.data[UserInputComponent::class.java] as? UserInputComponent
                    // A positive selected id wins, otherwise the trimmed text input is sent
                    val value = id?.id?.run { takeIf { it > 0 } } ?: input?.input?.trim()
                    // Input made only of spaces trims to an empty string. That string is not null,
                    // so the pair is still sent.
                    value?.let { Pair(category, value) }
                }
                .toMap()
        )

    fun isOnline(): Boolean = networkProvider.isConnected()


    /**
     * The order of items is fixed: header, name inputs, group dropdowns, then continue. Because
     * getGroupTypes is awaited partway through, any exception it throws means no list is returned
     * at all.
     */
    @Throws(MaintenanceException::class, UpdateException::class)
    suspend fun getDataForInfo(): List<ComponentData> {
        val componentsList = mutableListOf<ComponentData>()
        componentsList.add(
            ComponentData {
                +TypeIdComponent(1)
                +TitleComponent(stringProvider.infoTitle)
                +DescriptionComponent(stringProvider.infoSubtitle)
            }
        )
        // If either name field needs verification, both name inputs are added together.
        if (verificationStorage.contains(ProfileBean.FIELD_FIRST_NAME) ||
            verificationStorage.contains(ProfileBean.FIELD_LAST_NAME)
        ) {
            componentsList.add(
                ComponentData {
                    val firstName = userStorage.getUser().firstName ?: ""
                    +TypeIdComponent(2)
                    +TypeStringComponent("clearable")
                    +UserInputComponent(firstName)
                    +DescriptionComponent(stringProvider.infoFirstNameHint)
                    +CategoryComponent(ProfileBean.FIELD_FIRST_NAME)
                    // A name the user already has is shown locked and selected. An empty name
                    // leaves the input editable.
                    if (firstName.isNotEmpty()) {
                        +IsLockComponent
                        +IsSelectedComponent
                    }
                }
            )
            componentsList.add(
                ComponentData {
                    val lastName = userStorage.getUser().lastName ?: ""
                    +TypeIdComponent(2)
                    +TypeStringComponent("clearable")
                    +UserInputComponent(lastName)
                    +DescriptionComponent(stringProvider.infoLastNameHint)
                    +CategoryComponent(ProfileBean.FIELD_LAST_NAME)
                    if (lastName.isNotEmpty()) {
                        +IsLockComponent
                        +IsSelectedComponent
                    }
                }
            )
        }
        val result = authInteractorService.getGroupTypes()
        // Keeps only the group types listed in the verification storage. getFields is called again
        // for each group. Each kept group becomes a dropdown that starts with empty input, and its
        // type becomes the category read by infoRequest.
        val groups = result.success.filter { group ->
            verificationStorage.getFields().contains(group.type)
        }
        groups.forEach {
            componentsList.add(
                ComponentData {
                    +TypeIdComponent(2)
                    +TypeStringComponent("dropdown")
                    +UserInputComponent("")
                    +DescriptionComponent(it.name)
                    +CategoryComponent(it.type)
                }
            )
        }
        // The continue item is always added last, whatever was added before it.
        componentsList.add(
            ComponentData {
                +TypeIdComponent(4)
                +TitleComponent(stringProvider.continueText)
            }
        )
        return componentsList
    }
}
