/*
 * Drives the screen where a restore code sent by email or phone is entered, and limits how often a
 * new code may be requested. On creation it stores the deadline passed in the arguments. Each time
 * the screen is shown, it reloads the saved email or phone, fills the view's fields, and either
 * resumes the resend countdown or enables the resend button. Requests run as coroutines on the
 * main dispatcher under one job, with network calls moved to the IO dispatcher and wrapped in a
 * progress overlay. The countdown and the attempt counter share state: a finished countdown or a
 * successful resend sets the counter back to zero.
 */
package com.elberex.authorization.screens.restore.input_code

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.authorization.beans.VerifyBean
import com.elberex.authorization.screens.restore.RestorePasswordInteractor
import com.elberex.authorization.services.restore.RestoreResourceManager
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.time.TimeHandler
import com.elberex.screens.types.base.presenter.Presenter

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter of screen InputCodeScreen
 */
class InputCodePresenter @Inject constructor(
        private val errorHandler: ErrorHandler,
        private val timeHandler: TimeHandler,
        private val resourceManager: RestoreResourceManager
) : Presenter<AuthRouter, InputCodeView, RestorePasswordInteractor, InputCodeArguments>(), CoroutineScope {

    override fun viewCreated() {
        super.viewCreated()

        // Saving here, before showed runs, lets getRestTime find a deadline on the first display.
        resourceManager.saveEndTime(arguments.type, arguments.time)
    }

    override fun showed() {
        storedInput = resourceManager.getStoredInput()

        // Any type other than "email" or "phone" leaves the fields unfilled.
        when (arguments.type) {
            "email" -> view.setCodeFromEmailFields(storedInput)
            "phone" -> view.setCodeFromPhoneFields(storedInput)
        }

        // A deadline already passed gives zero or a negative value, which enables resend at once.
        val restTime = getRestTime()

        if (restTime > 0) {
            startTimer(restTime)
            view.disableResendButton()
        } else {
            view.enableResendButton()
        }
    }

    private fun getRestTime(): Long {
        val endTime = resourceManager.getEndTime(arguments.type)
        // Example: deadline 1060 and current time 1000 leave 60.
        return endTime - timeHandler.getTime()
    }

    override fun hided() {
        super.hided()
        // Only the countdown stops here; the next showed recomputes the remaining time from the
        // saved deadline and starts a fresh one.
        timerJob?.cancel()
    }

    /**
     * Parent of every coroutine this presenter launches, so cancelling it in destroy stops pending
     * requests and the countdown together.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun destroy() {
        super.destroy()
        job.cancel()
    }

    /**
     * Метод обработки ответа сервера на запрос о восстановлении пароля
     *
     * @param result ответ сервера
     */
    private fun onSendResponse(result: BaseElberexBean<VerifyBean, Any>) {
        if (result.isError()) {
            showError(result.error.code)
        } else {
            // Any type other than "email" fills the phone fields here, unlike the when in showed.
            if (arguments.type == "email") {
                view.setCodeFromEmailFields(storedInput)
            } else {
                view.setCodeFromPhoneFields(storedInput)
            }

            resourceManager.dataHasSent(arguments.type)

            // A successfully sent code clears the attempt count, so three more checks are allowed.
            invalidCodeCount = 0
            view.showCodeInput(true)

            val time = result.success.resendTime

            // The deadline is saved as current time plus resendTime so a later showed can resume
            // the countdown.
            resourceManager.saveEndTime(arguments.type, timeHandler.getTime() + time)
            startTimer(time)
            if (!result.success.isNewCode) {
                view.showCodeAlreadySentToast()
            }
        }
    }

    fun onResendCodeClick() {
        view.hideKeyboard()
        // After three sendCode attempts, resend is refused until the countdown ends or a send
        // succeeds.
        if (invalidCodeCount < CODE_INVALID_MAX) {
            onSendClick(storedInput)
        } else {
            view.showToastMaxInvalidCode()
        }
    }

    /**
     * Метод обработки нажатия на кнопку отправки кода
     *
     * @param input текст в поле
     */
    fun onSendClick(input: String) {
        view.hideKeyboard()
        launch {
            try {
                view.fadeInProgress()
                val result = withContext(Dispatchers.IO) {
                    interactor.getRestoreCode(arguments.type, input)
                }
                if (result.isError()) {
                    showError(result.error.code)
                } else {
                    onSendResponse(result)
                }
            } catch (e: Exception) {
                // Cancelling the job on destroy makes suspended calls throw; this check keeps a
                // generic error from showing on a destroyed screen.
                if (!job.isCancelled) showError(50_001)
            } finally {
                view.fadeOutProgress()
            }
        }
    }

    /**
     * Таймер на интервал до возможности повторного запроса кода
     */
    private var timerJob: Job? = null
    /**
     * Cancelling the previous countdown first keeps a single timer updating the view.
     */
    private fun startTimer(time: Long) {
        view.disableResendButton()

        timerJob?.cancel()
        timerJob = launch(coroutineContext) {
            var countDownValue = time
            // Ticks once per 1000 ms. With time 3 the view shows 3, 2, 1 and the button returns
            // after about three seconds. Zero or negative time skips the loop and enables the
            // button at once.
            repeat(time.toInt()) {
                view.updateResendTime(countDownValue)

                countDownValue--
                delay(1000)
            }

            invalidCodeCount = 0
            view.enableResendButton()
        }
    }

    /**
     * Метод обработки нажатия на кнопку назад
     */
    fun onBackClick() {
        view.hideKeyboard()
        router.back()
    }

    /**
     * Метод отправки проверочного кода
     *
     * @param code код из смс или письма
     */
    private var invalidCodeCount = 0
    /**
     * Counts every answered check, valid or not; a thrown exception leaves the count unchanged.
     */
    fun sendCode(code: String) {
        launch {
            try {
                view.fadeInProgress()

                val result = withContext(Dispatchers.IO) {
                    interactor.validateRecoveryCode(arguments.type, storedInput, code)
                }
                invalidCodeCount++

                if (result.isError()) {
                    showError(result.error.code)
                } else {
                    // The edit screen receives the stored contact and the accepted code.
                    router.startEditPasswordScreen(arguments.type, storedInput, code, arguments.restoreCallback)
                }
            } catch (e: Exception) {
                if (!job.isCancelled) showError(50_001)
            } finally {
                view.fadeOutProgress()
            }
        }
    }

    /**
     * Метод отображения сообщения об ошибке
     *
     * @param code код ошибки
     */
    private fun showError(code: Int) {
        // The error code goes to errorHandler with null and 40024 as further arguments.
        val error = errorHandler.getStringForErrorWithContext(
                code,
                null,
                40024)
        view.showToast(error)
    }

    /**
     * Хранилище введенных данных (телефона или email)
     */
    private var storedInput: String = ""

    companion object {

        /**
         * Максимальное количество попыток ввода кода
         */
        private const val CODE_INVALID_MAX = 3
    }
}
