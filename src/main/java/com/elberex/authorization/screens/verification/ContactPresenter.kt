/*
 * Runs one contact verification step as a list screen. When the view is created, it builds a
 * heading row, a clearable input row holding the shared input component, and, for e-mail, a skip
 * row. Row taps either skip the step or toggle the send button from what was typed. Sending trims
 * the input and calls the e-mail or phone request off the main thread, then opens the code step or
 * shows the error. Back leaves through the router's login restart, and destroy cancels the scope's
 * coroutines.
 */
package com.elberex.authorization.screens.verification

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.authorization.R
import com.elberex.authorization.screens.verification.code.CodeInteractor
import com.elberex.authorization.screens.verification.info.InfoArguments
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.android.screen.list.ListPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The phone or e-mail verification step ([type] "phone" or "email"): the number or address in, a
 * code sent there, then the code step; the e-mail step may be skipped.
 */
class ContactPresenter(private val type: String) : ListPresenter<AuthRouter, ContactView, CodeInteractor, InfoArguments>(),
    OnComponentClickListener, CoroutineScope {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; Main keeps view calls on the
     * UI thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * Looked up from the application's assembly at construction, not passed in through the
     * constructor.
     */
    private val errorHandler = BaseApp.getApplication().assembly.getInstance(ErrorHandler::class.java)
    private val verificationStorage = BaseApp.getApplication().assembly.getInstance(UserVerificationStorage::class.java)
    /**
     * The same instance sits in the input row, so this presenter reads what the row has changed.
     */
    private val input = UserInputComponent("")

    override fun viewCreated() {
        super.viewCreated()
        val title = view.context.getString(
            if (type == "email") R.string.auth_verify_email_title_text else R.string.auth_verify_phone_title_text
        )
        // listOfNotNull drops the null third entry for the phone step, so the phone list has two
        // rows and the e-mail list three.
        view.setData(listOfNotNull(
            ComponentData {
                +TypeIdComponent(1)
                +TitleComponent(title)
            },
            ComponentData {
                +TypeIdComponent(2)
                +CategoryComponent(type)
                +TypeStringComponent("clearable")
                +input
                +DescriptionComponent(title)
            },
            if (type == "email") ComponentData { +TypeIdComponent(SKIP) } else null
        ))
        view.setProgress(arguments.currentProgress, arguments.maxProgress)
        // Starts disabled because the input starts empty; onComponentClick enables it once
        // non-blank text is present.
        view.disableSendBtn()
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        // The skip row (type id 3) removes this step from storage and goes on with
        // arguments.maxProgress as the step count.
        if ((item.data[TypeIdComponent::class.java] as? TypeIdComponent)?.typeId == SKIP) {
            verificationStorage.removeScreen(type)
            router.goToSplashOrVerification(arguments.maxProgress)
        } else if (input.input.isBlank()) {
            view.disableSendBtn()
        } else {
            view.enableSendBtn()
        }
    }

    fun onSendClick() {
        view.hideKeyboard()
        // Trimmed, so surrounding spaces reach neither the server nor the code step.
        val address = input.input.trim()
        launch {
            view.fadeInProgress()
            try {
                val result = withContext(Dispatchers.IO) {
                    // Any type other than "email" is sent as a phone request.
                    if (type == "email") interactor.emailVerifyRequest(address) else interactor.phoneVerifyRequest(address)
                }
                // Server errors show their mapped message; otherwise the code step gets the
                // trimmed address, an empty second argument and the same progress values.
                if (result.isError) view.showToast(errorHandler.getStringForErrorWithContext(result.error.code, null, 0))
                else router.startCodeScreen(address, "", arguments.currentProgress, arguments.maxProgress)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any thrown exception shows the view's network error rather than a mapped code.
                view.showNetworkError()
            }
            // Runs after both branches, so the overlay is removed on success, error and failure
            // alike.
            view.fadeOutProgress()
        }
    }

    override fun back() {
        // Replaces the default back for this step with the router's goBackAndStartLogin.
        router.goBackAndStartLogin()
    }

    override fun destroy() {
        super.destroy()
        // Cancels the scope, which stops a send that is still in flight.
        cancel()
    }

    private companion object {
        /**
         * Type id of the skip row; the heading and input rows use 1 and 2.
         */
        const val SKIP = 3
    }
}
