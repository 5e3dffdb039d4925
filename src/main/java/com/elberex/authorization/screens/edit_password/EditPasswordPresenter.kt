/*
 * Drives the password-reset screen. It enables saving only for non-empty input, shows the password
 * rules, checks a typed password live through the PasswordChecker, and submits the new password
 * through the interactor. Saving runs on the main dispatcher and moves the request to IO. It then
 * either updates the rules from a server rejection or clears the password and notifies the restore
 * callback. The password field is shared by saving and live validation so the same value is not
 * checked twice, and showed only sets the rules while that field is still empty.
 */
package com.elberex.authorization.screens.edit_password

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.PasswordRequestError
import com.elberex.core.utils.StringUtils
import com.elberex.core.view.password_rules.PasswordChecker
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditPasswordPresenter @Inject constructor(
        private val errorHandler: ErrorHandler
) : Presenter<AuthRouter, EditPasswordAndroidView, EditPasswordInteractor, EditPasswordArguments>(), CoroutineScope {

    /**
     * Holds the latest live check so that a newer keystroke cancels the previous one; destroy
     * cancels it as well.
     */
    private var passwordValidationJob: Job? = null
    val passwordChecker: PasswordChecker = BaseApp.getApplication().assembly.getInstance(PasswordChecker::class.java)
    private var password: String = ""

    fun onInputValidatePassword(pass: String) {
        if (StringUtils.isEmpty(pass)) {
            view.disableSaveButton()
        } else {
            view.enableSaveButton()
        }
    }

    override fun showed() {
        super.showed()
        // An empty stored password means no check or save has run yet, so the checker's initial
        // rules are shown and validated results are not overwritten.
        if (this.password.isEmpty()) {
            view.setPasswordRules(passwordChecker.getRules())
        }
    }

    fun onSaveClick(pass: String) {
        this.password = pass
        launch {
            try {
                view.fadeInProgress()
                // The network call runs on IO while progress and result handling stay on the main
                // dispatcher.
                val response = withContext(Dispatchers.IO) {
                    interactor.saveRecoveryPassword(arguments.type, arguments.input, arguments.code, pass)
                }
                if (response.isError) {
                    showError(response.error.code)
                    //если ошибка связана с тем, что пароль не прошел проверку на сложность
                    if (response.error.code == 2004) {
                        val passwordResponse = response.error.log
                        // The safe cast turns a log that is not a PasswordRequestError into null
                        // before it is passed to setRules.
                        val rules = passwordChecker.setRules(passwordResponse as? PasswordRequestError)
                        view.setPasswordRules(rules)
                    }
                } else {
                    interactor.clearPassword()
                    view.showAlertSuccess()
                    arguments.restoreCallback?.passwordWasRestored()
                }
            } catch (e: Exception) {
                // Any exception, including one from the request, shows this fixed error code;
                // finally hides the progress in every outcome.
                showError(50001)
            } finally {
                view.fadeOutProgress()
            }
        }
    }

    protected fun showError(code: Int) {
        val message = errorHandler.getStringForErrorWithContext(code, null, 0)
        view.showToast(message)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    fun validatePasswordWithDelay(password: String) {
        // Skips empty input, the offline state and an unchanged value; for example, entering "abc"
        // twice in a row launches only one check.
        if (password.isNotEmpty() && interactor.isOnline() && this.password != password) {
            this.password = password
            passwordValidationJob?.cancel()
            passwordValidationJob = launch(coroutineContext) {
                val rules = passwordChecker.checkRestore(arguments.type, arguments.input, arguments.code, password)
                view.setPasswordRules(rules)
            }
        }
    }

    override fun destroy() {
        super.destroy()
        passwordValidationJob?.cancel()
    }
}
