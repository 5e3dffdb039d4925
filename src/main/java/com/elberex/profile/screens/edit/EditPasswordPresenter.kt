/*
 * Drives the password-editing screen. It enables saving while the field holds text, refreshes the
 * rules list as the user types, and on save sends the new password and handles the reply. The
 * password field holds the last text that was validated or submitted. It blocks repeat validation
 * of the same text, and once set it stops showed from resetting the rules. Network replies are
 * observed on mainScheduler, while validation during typing runs as a coroutine on the main
 * dispatcher.
 */
package com.elberex.profile.screens.edit

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.PasswordRequestError
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.utils.StringUtils
import com.elberex.core.view.password_rules.PasswordChecker
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.Scheduler

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class EditPasswordPresenter @Inject constructor(
    @MainThread private val mainScheduler: Scheduler,
    private val tracker: AnalyticTracker
) : Presenter<ProfileAndroidRouter, EditPasswordAndroidView, EditPasswordInteractor, ScreenArguments>(), CoroutineScope {

    /**
     * Keeps the validation that is still running, so that a newer input or destroy can cancel it.
     */
    private var passwordValidationJob: Job? = null
    private var password: String = ""

    private val passwordChecker = BaseApp.getApplication().assembly.getInstance(PasswordChecker::class.java)

    /**
     * Every read of this property combines Dispatchers.Main with a new Job, so validation
     * coroutines run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    override fun hided() {
        view.hideKeyboard()
    }

    override fun showed() {
        super.showed()
        // Default rules load only while nothing has been typed or submitted, so showing the screen
        // again does not overwrite rules that were already checked.
        if (password.isEmpty()) {
            val rules = passwordChecker.getRules()
            view.setPasswordRules(rules)
        }
    }

    fun onDoneClick(password: CharSequence) {
        tracker.sendAction("profile_change_pass_btn")
        view.hideKeyboard()
        this.password = password.toString()
        // Progress appears on subscribe and hides in doFinally, which runs after both success and
        // failure.
        interactor.updatePassword(password)
                .observeOn(mainScheduler)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { response, t ->
                    when {
                        // Any thrown error, whatever its cause, is shown as the network error
                        // toast.
                        t != null -> {
                            view.showNetworkError()
                        }
                        response.isError -> {
                            val error = response.error
                            if (error.code == 2005) {
                                tracker.sendAction("profile_change_pass_equal_pass_toast")
                            } else if (error.code == 2006) {
                                tracker.sendAction("profile_change_pass_equal_login_email")
                            }
                            // For code 2004, the rules are rebuilt from the error's log; the as?
                            // cast passes null when the log is not a PasswordRequestError.
                            if (error.code == 2004) {
                                val rules = passwordChecker.setRules(error.log as? PasswordRequestError)
                                view.setPasswordRules(rules)
                            }
                            // Every server error ends with a toast whose text is mapped from its
                            // code.
                            view.showToast(interactor.getStringByErrorCode(response.error.code))
                        }
                        else -> {
                            if (!StringUtils.isEmpty(password.toString())) {
                                interactor.saveAccountPassword(password.toString())
                            }
                            // The success payload is cast to Profile, and its avatar is written
                            // into the stored user before the screen closes.
                            val avatar = (response.success as ChangeProfileResponse.Profile).profile.avatar
                            interactor.saveUser(avatar)
                            view.showProfileChangedToast()
                            router.back()
                        }
                    }
                }.apply(::addDisposable)
    }

    fun onPasswordChanged(password: CharSequence) {
        if (password.isNotEmpty()) {
            view.enableSaveButton()
        } else {
            view.disableSaveButton()
        }
    }

    fun validatePasswordWithDelay(password: String) {
        // Empty text, offline state and text equal to the last value all return early. For
        // example, typing "abc", deleting one letter and typing "c" again validates "ab" and then
        // "abc" again, because each change updates password.
        if (password.isEmpty() || !interactor.isOnline() || this.password == password) {
            return
        }
        this.password = password
        // A newer input cancels the validation still pending for the previous one
        passwordValidationJob?.cancel()
        passwordValidationJob = launch(coroutineContext) {
            val newRules = passwordChecker.checkPasswordInProfile(password)
            view.setPasswordRules(newRules)
        }
    }

    /**
     * Cancels any validation still pending when the presenter is destroyed.
     */
    override fun destroy() {
        super.destroy()
        passwordValidationJob?.cancel()
    }
}
