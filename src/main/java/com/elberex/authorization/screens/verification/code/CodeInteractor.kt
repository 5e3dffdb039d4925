/*
 * Supports a code-verification screen for either an email or a phone number. Its three services
 * are looked up from the application's assembly when the interactor is created. The suspend
 * methods pass verify, code-submit and resend requests straight to the auth service. The two
 * builder methods produce the component lists that describe the screen's title block and code
 * input field.
 */
package com.elberex.authorization.screens.verification.code

import com.elberex.authorization.beans.requests.VerifyRequestBean
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.authorization.services.AuthorizationStringProvider
import com.elberex.core.app.BaseApp
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor

class CodeInteractor : Interactor() {

    /**
     * Each service is resolved once per interactor instance and reused by every call that follows.
     */
    private val stringProvider = BaseApp.getApplication().getAssembly().getInstance(
        AuthorizationStringProvider::class.java
    )
    private val authInteractorService = BaseApp.getApplication().getAssembly().getInstance(
        AuthRetrofitInteractorService::class.java
    )
    private val networkProvider = BaseApp.getApplication().getAssembly().getInstance(
        NetworkStateProvider::class.java
    )

    /**
     * Reports the connectivity state at the moment of the call, so a caller can check it before
     * starting one of the suspend requests below.
     */
    fun isOnline() : Boolean = networkProvider.isConnected()

    /**
     * None of these delegates catches anything, so any exception thrown by the auth service
     * reaches the calling coroutine unchanged.
     */
    suspend fun phoneVerifyRequest(phone: String) : VerifyRequestBean
            = authInteractorService.verifyPhone(phone)

    suspend fun emailVerifyRequest(email: String) : VerifyRequestBean
            = authInteractorService.verifyEmail(email)

    suspend fun emailCodeRequest(code: String) : BaseElberexBean<Int, Any>
            = authInteractorService.sendEmailCode(code)

    suspend fun phoneCodeRequest(code: String) : BaseElberexBean<Int, Any>
            = authInteractorService.sendPhoneCode(code)

    /**
     * The resend calls take no address or code, so which target they resend to is left to the
     * service.
     */
    suspend fun emailResendRequest() : BaseElberexBean<Int, Any>
            = authInteractorService.resendEmailCode()

    suspend fun phoneResendRequest() : BaseElberexBean<Int, Any>
            = authInteractorService.resendPhoneCode()

    /**
     * Builds three entries with type ids 1, 2 and 3: a title with the email in its subtitle, a
     * clearable input in the "code" category, and a last entry that carries only its type id.
     */
    fun getDataForEmailCode(email: String) : List<ComponentData> {
        return listOf(
            //title component
            ComponentData {
                +TypeIdComponent(1)
                +TitleComponent(stringProvider.getCodeEmailTitle())
                +DescriptionComponent(stringProvider.getCodeSubtitle(email))
            },

            //code component
            ComponentData {
                +TypeIdComponent(2)
                +CategoryComponent("code")
                +TypeStringComponent("clearable")
                +UserInputComponent("")
                +DescriptionComponent(stringProvider.getCodeInputHint())
            },

            ComponentData {
                +TypeIdComponent(3)
            }
        )
    }

    /**
     * Matches the email layout except that the subtitle holds the phone number and there is no
     * third entry with type id 3.
     */
    fun getDataForPhoneCode(phone: String) : List<ComponentData> {
        return listOf(
            ComponentData {
                +TypeIdComponent(1)
                +TitleComponent(stringProvider.getCodePhoneTitle())
                +DescriptionComponent(stringProvider.getCodeSubtitle(phone))
            },

            ComponentData {
                +TypeIdComponent(2)
                +CategoryComponent("code")
                +TypeStringComponent("clearable")
                +UserInputComponent("")
                +DescriptionComponent(stringProvider.getCodeInputHint())
            }
        )
    }

}
