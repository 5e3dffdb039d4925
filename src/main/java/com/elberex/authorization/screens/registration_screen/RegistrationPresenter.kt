/*
 * Drives the registration screen by enabling the button, checking input, sending the registration
 * request and routing on the result. View events call checkLoginButton, validatePasswordWithDelay
 * and onButtonClick. A valid click starts processRequest on this main-dispatcher scope, which does
 * its network and storage work on IO. The password field is shared by click handling, live
 * validation and showed(), and destroy() cancels all running coroutines.
 */
package com.elberex.authorization.screens.registration_screen

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.PasswordRequestError
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.analytics.AuthAnalyticService
import com.elberex.core.utils.StringUtils
import com.elberex.core.view.password_rules.PasswordChecker
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegistrationPresenter : Presenter<AuthRouter, RegistrationView, RegistrationInteractor, ScreenArguments>(),
        CoroutineScope {

    /**
     * Holds the latest live password check, so a newer input can cancel the older one before it
     * updates the view.
     */
    private var passwordValidationJob: Job? = null

    private val errorHandler: ErrorHandler = BaseApp.getApplication().assembly.getInstance(ErrorHandler::class.java)
    internal val appStore: KeyValueStore = BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)
    internal val verificationStorage: UserVerificationStorage = BaseApp.getApplication().assembly.getInstance(UserVerificationStorage::class.java)
    internal val analyticService: AuthAnalyticService = BaseApp.getApplication().assembly.getInstance(AuthAnalyticService::class.java)
    internal val passwordChecker: PasswordChecker = BaseApp.getApplication().assembly.getInstance(PasswordChecker::class.java)
    /**
     * Holds the last password that was submitted or validated. It stays empty until then, which
     * tells showed() to display the default rules.
     */
    private var password = ""

    /**
     * One SupervisorJob is the parent of every launch, so destroy() cancels them all.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Both values may be null, and the button is enabled only when both are non-empty.
     */
    fun checkLoginButton(login: String?, password: String?) {
        if (!StringUtils.isEmpty(login) && !StringUtils.isEmpty(password)) {
            view.setButtonEnabled()
        } else {
            view.setButtonDisabled()
        }
    }

    /**
     * Login is checked before password, so if both are empty only the login error code is shown.
     */
    fun onButtonClick(login: String, password: String) {
        if (login.isEmpty()) {
            showError(50014)
        } else if (password.isEmpty()) {
            showError(50015)
        } else {
            this@RegistrationPresenter.password = password
            processRequest(login, password)
        }
    }

    override fun showed() {
        super.showed()

        // Once a password has been recorded, the view keeps its checked rules instead of being
        // reset to the plain list.
        if (password.isEmpty()) {
            val rules = passwordChecker.getRules()
            view.setPasswordRules(rules)
        }
    }

    private fun processRequest(login: String, password: String) {
        view.fadeInProgress()
        interactor.clearTokens()

        launch {
            try {
                val bean = withContext(Dispatchers.IO) {
                    interactor.suspendRegistrationRequest(login, password)
                }

                // Account data is saved only for a non-error response with a non-empty login.
                // Progress is hidden only after this IO step finishes.
                withContext(Dispatchers.IO) {
                    if (!bean.isError && !StringUtils.isEmpty(login)) {
                        analyticService.sendRegisterSuccessEvent()
                        interactor.clearLoginData()
                        interactor.saveLastLogin(login)
                        interactor.saveAccount(login, password, true)
                    }
                }
                view.fadeOutProgress()

                if (bean.success != null) {
                    val profile = bean.success!!.profile

                    if (profile == null) {
                        showError(bean.error.code)
                    } else {
                        // If no previous id is stored, getInt returns -1. Any profile with another
                        // id, for example 42, then differs and fires DataDrop on the UI thread.
                        if (appStore.getInt("SP_PREVIOUS_ID", -1) != profile.id) {
                            BaseApp.getApplication().appEventBus.fireEventOnUiThread(CoreEvents.DataDrop())
                        }

                        if (interactor != null) {
                            interactor.saveLoginBean(bean.success)
                        }

                        verificationStorage.set(profile.needToVerify)

                        if (bean.success!!.profile.needToAcceptLicense == 1) {
                            router.startLicenseScreen()
                        } else {
                            // Routing gets the number of verification screens just stored from
                            // profile.needToVerify.
                            router.goToSplashOrVerification(verificationStorage.screens.size)
                        }
                    }
                } else if (bean.isError && bean.error.code != -1) {
                    // Any error code except -1 becomes a toast, while -1 shows the settings error
                    // on the view instead.
                    showError(bean.error.code)
                } else if (bean.error?.code == -1) {
                    view.showSettingsError()
                }

                // Show the password rules sent back with the error
                if (bean.error?.code == 2004) {
                    // This check runs after the branches above, so for code 2004 the user sees
                    // both the toast and the rules from the error's log. A log that is not a
                    // PasswordRequestError is passed as null.
                    view.setPasswordRules(passwordChecker.setRules(bean.error.log as? PasswordRequestError))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                view.fadeOutProgress()
                // Cancelling job in destroy() makes the suspended call throw a
                // CancellationException, which this catch also takes. The toast is therefore
                // skipped once the screen is destroyed.
                if (!job.isCancelled) showError(50001)
            }
        }
    }

    internal fun showError(code: Int) {
        view.showToast(errorHandler.getStringForErrorWithContext(code, null, 0))
    }

    fun validatePasswordWithDelay(password: String, login: String?) {
        if (password.isNotEmpty()) {
            if (!login.isNullOrEmpty()) {
                if (interactor.isOnline()) {
                    // Validation needs a non-empty password and login and a network connection. It
                    // is skipped when the password equals the stored one, which onButtonClick also
                    // sets.
                    if (this.password != password) {
                        this.password = password
                        passwordValidationJob?.cancel()
                        passwordValidationJob = launch(coroutineContext) {
                            val list = passwordChecker.checkOnRegistration(password, login)
                            view.setPasswordRules(list)
                        }
                    }
                }
            }
        }
    }

    override fun destroy() {
        super.destroy()
        passwordValidationJob?.cancel()
        // Cancelling the parent SupervisorJob stops both processRequest and the validation job,
        // and later launches in this scope will not run.
        job.cancel()
    }
}
