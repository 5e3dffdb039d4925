/*
 * Drives the code step. On creation it fills the list for the phone or e-mail variant, shows the
 * step's progress and starts a 60-second resend countdown. Typing a full code sends it on the IO
 * dispatcher. A good answer removes the step from the verification storage and lets the router
 * move on, while a bad one bumps the wrong-code count and shows the server's error. The count and
 * the running countdown job live on one main-thread scope that destroy cancels.
 */
package com.elberex.authorization.screens.verification.code

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.android.screen.list.ListPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The code step of the phone or e-mail verification (an "@" in [CodeArguments.address] makes it the
 * e-mail one): a complete 4-digit code is sent at once; a right one ends the step, the e-mail step
 * may be skipped, and a new code may be asked for once the countdown ends, at most 3 wrong codes
 * in a row.
 */
class CodePresenter : ListPresenter<AuthRouter, CodeView, CodeInteractor, CodeArguments>(),
    OnComponentClickListener, CoroutineScope {

    /**
     * SupervisorJob keeps one failing coroutine, such as a request, from cancelling the others,
     * such as the countdown.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private val errorHandler = BaseApp.getApplication().assembly.getInstance(ErrorHandler::class.java)
    private val verificationStorage = BaseApp.getApplication().assembly.getInstance(UserVerificationStorage::class.java)

    private var invalidCodeCount = 0
    private var timerJob: Job? = null

    private val type: String get() = if (arguments.address.contains("@")) "email" else "phone"

    override fun viewCreated() {
        super.viewCreated()
        view.setData(
            if (type == "email") interactor.getDataForEmailCode(arguments.address)
            else interactor.getDataForPhoneCode(arguments.address)
        )
        view.setProgress(arguments.currentProgress, arguments.maxProgress)
        startTimer(RESEND_SECONDS)
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        val typeId = (item.data[TypeIdComponent::class.java] as? TypeIdComponent)?.typeId
        when {
            // The skip row reacts only to the "click" argument, and finishStep is passed to the
            // dialog as its callback.
            typeId == SKIP && argument == "click" -> view.showSkipDialog { finishStep() }
            (item.data[CategoryComponent::class.java] as? CategoryComponent)?.category == "code" && argument == "update" -> {
                val code = (item.data[UserInputComponent::class.java] as? UserInputComponent)?.input ?: ""
                // Sends only when the input is exactly 4 characters long: "123" does nothing and
                // "1234" sends.
                if (code.length == CODE_LENGTH) sendCode(code)
            }
        }
    }

    fun onReSendBtnClick() {
        view.hideKeyboard()
        // Refused once 3 or more wrong codes are counted; the count drops to 0 after a successful
        // resend or when the countdown ends.
        if (invalidCodeCount >= CODE_INVALID_MAX) {
            view.showToastMaxInvalidCode()
            return
        }
        if (!interactor.isOnline()) {
            view.showNetworkError()
            return
        }
        launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    if (type == "email") interactor.emailResendRequest() else interactor.phoneResendRequest()
                }
                if (result.isError) showError(result.error.code)
                else {
                    invalidCodeCount = 0
                    startTimer(RESEND_SECONDS)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any thrown exception is shown through the error handler with the fixed error
                // code 50001.
                showError(50001)
            }
        }
    }

    private fun sendCode(code: String) {
        if (!interactor.isOnline()) {
            view.showNetworkError()
            return
        }
        view.hideKeyboard()
        launch {
            view.fadeInProgress()
            try {
                val result = withContext(Dispatchers.IO) {
                    if (type == "email") interactor.emailCodeRequest(code) else interactor.phoneCodeRequest(code)
                }
                if (result.isError) {
                    invalidCodeCount++
                    showError(result.error.code)
                } else {
                    finishStep()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showError(50001)
            }
            // Runs after a server answer and after a caught exception alike, so the progress is
            // hidden in both cases.
            view.fadeOutProgress()
        }
    }

    private fun finishStep() {
        // The step's type is removed from the storage before routing, and maxProgress is passed on
        // to the router.
        verificationStorage.removeScreen(type)
        router.goToSplashOrVerification(arguments.maxProgress)
    }

    private fun startTimer(seconds: Long) {
        // Cancelling the old job first keeps a single countdown. For 60 seconds the view shows 60,
        // 59 and so on down to 1, one value a second, and then the button is enabled.
        timerJob?.cancel()
        view.disableResendButton()
        timerJob = launch {
            for (left in seconds downTo 1) {
                view.updateResendTime(left)
                delay(1000)
            }
            invalidCodeCount = 0
            view.enableResendButton()
        }
    }

    private fun showError(code: Int) {
        view.showToast(errorHandler.getStringForErrorWithContext(code, null, 0))
    }

    override fun back() {
        router.goBackAndStartLogin()
    }

    override fun destroy() {
        super.destroy()
        cancel()
    }

    /**
     * SKIP is the TypeIdComponent value that marks the skip row.
     */
    private companion object {
        const val SKIP = 3
        const val CODE_LENGTH = 4
        const val CODE_INVALID_MAX = 3
        const val RESEND_SECONDS = 60L
    }
}
