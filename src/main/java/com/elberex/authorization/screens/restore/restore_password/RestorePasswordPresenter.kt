package com.elberex.authorization.screens.restore.restore_password

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.authorization.screens.restore.RestorePasswordInteractor
import com.elberex.authorization.services.restore.RestoreResourceManager
import com.elberex.core.services.time.TimeHandler
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The first password recovery step: asks for a code sent to the phone or e-mail typed (an "@"
 * makes it an e-mail), then opens the code step with the time a new code may be asked for.
 */
class RestorePasswordPresenter @Inject constructor(
    private val errorHandler: ErrorHandler,
    private val timeHandler: TimeHandler,
    private val resourceManager: RestoreResourceManager
) : Presenter<AuthRouter, RestorePasswordView, RestorePasswordInteractor, RestoreArguments>(), CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    fun onInputCheckEmpty(text: String) {
        if (text.isBlank()) view.disableSendButton() else view.enableSendButton()
    }

    fun onSendClick(input: String) {
        view.hideKeyboard()
        val type = if (input.contains("@")) "email" else "phone"
        launch {
            view.fadeInProgress()
            try {
                val result = withContext(Dispatchers.IO) { interactor.getRestoreCode(type, input) }
                if (result.isError) {
                    showError(result.error.code)
                } else {
                    resourceManager.saveInput(input)
                    resourceManager.dataHasSent(type)
                    if (!result.success.isNewCode) view.showCodeAlreadySentToast()
                    // The code step takes the time a new code may be asked for, not the wait.
                    router.startInputCodeScreen(type, timeHandler.getTime() + result.success.resendTime, arguments.callback)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showError(50001)
            }
            view.fadeOutProgress()
        }
    }

    fun onBackClick() {
        view.hideKeyboard()
        router.back()
    }

    fun onBackPressed() {
        onBackClick()
    }

    override fun destroy() {
        super.destroy()
        cancel()
    }

    private fun showError(code: Int) {
        view.showToast(errorHandler.getStringForErrorWithContext(code, null, 0))
    }
}
