/*
 * Runs the login screen, which offers two ways in: login and password, or a provider picked from a
 * list. When the view is created, it loads the auth types on the IO dispatcher and shows them or
 * hands off to onEmpty, then fills in the saved credentials. Login and password are checked, sent
 * on IO, and the result goes to saveAuthResult. That method routes to the license,
 * splash/verification or lock screen, or shows an error. Clicking a provider opens the OAuth2
 * screen with this presenter as the result listener. The returned params are stored by onResult
 * and sent by showed() once the screen is visible again.
 */
package com.elberex.authorization.screens.login_screen

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.authorization.beans.requests.LoginError
import com.elberex.authorization.beans.requests.LoginRequestBean
import com.elberex.authorization.screens.edit_password.RestorePasswordCallback
import com.elberex.authorization.services.AuthType
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.data.user.UserAccount
import com.elberex.core.events.CoreEvents
import com.elberex.core.providers.StringProvider
import com.elberex.core.screens.ResultListener
import com.elberex.core.screens.blocking_message.BlockingMessageDataStorage
import com.elberex.core.screens.wrapper_screen.ChildWrapperEmptyInterface
import com.elberex.core.screens.wrapper_screen.EmptyWrapperListener
import com.elberex.core.services.analytics.AuthAnalyticService
import com.elberex.core.utils.StringUtils
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LoginPresenter : ListPresenter<AuthRouter, LoginAndroidView, LoginInteractor, ScreenArguments>(), RestorePasswordCallback,
    ResultListener<HashMap<String, Any>>, OnComponentClickListener,
    LoginActionsListener, CoroutineScope, ChildWrapperEmptyInterface {

    /**
     * Set by updateUserCredentials to the opposite of the saved-password checkbox state.
     */
    private var canShowPassword = false
    override var listener: EmptyWrapperListener? = null
    /**
     * The Main dispatcher lets every launch body touch the view directly. SupervisorJob stops one
     * failed child coroutine from cancelling the other launches.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    private val errorHandler = BaseApp.getApplication().assembly.getInstance(
        ErrorHandler::class.java
    )
    private val appStore = BaseApp.getApplication().assembly
        .getInstance(KeyValueStore::class.java)
    private val stringProvider = BaseApp.getApplication().assembly
        .getInstance(StringProvider::class.java)
    private val verificationStorage = BaseApp.getApplication().getAssembly()
        .getInstance(UserVerificationStorage::class.java)
    internal val analyticService = BaseApp.getApplication().assembly
        .getInstance(AuthAnalyticService::class.java)

    /**
     * Filled by onResult and emptied by oAuth2Process. A non-empty map is what makes showed()
     * start the OAuth2 request.
     */
    var oAuth2Params = HashMap<String, Any>()
    private var blockingMessageDataStorage =  BaseApp.getApplication().assembly
        .getInstance(BlockingMessageDataStorage::class.java)

    override fun viewCreated() {
        super.viewCreated()
        launch {
            view.fadeInProgress()
            val authTypes = withContext(Dispatchers.IO) {
                interactor.getAuthTypes()
            }
            // The credentials are filled after the auth types load, whichever branch is taken.
            if (authTypes.isNotEmpty()) view.setData(authTypes)
            else onEmpty()
            updateUserCredentials()
            view.fadeOutProgress()
        }
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        launch {
            try {
                // The click only acts if the item carries an IdComponent. Otherwise the coroutine
                // skips straight to fadeOutProgress.
                val idComponent: IdComponent? = item.data?.get(IdComponent::class.java) as? IdComponent
                if (idComponent != null) {
                    view.fadeInProgress()
                    // the web link may contain "*" placeholders that are stripped before use
                    val oAuthUriRequestBean = interactor.getOAuthUri(idComponent.id,
                        "${stringProvider.webLink.replace("*", "")}/login")
                    // Failures in getOAuthUri reach the outer catch, and failures while reading
                    // the URI or routing reach this one. Both show the same connection error.
                    try {
                        val oAuthUri = oAuthUriRequestBean.uri
                        val descriptionComponent: DescriptionComponent? = item.data?.get(DescriptionComponent::class.java) as? DescriptionComponent
                        val description = descriptionComponent?.description ?: ""
                        (item.data?.get(TypeStringComponent::class.java) as? TypeStringComponent)?.let {
                            it.type?.let { type ->
                                router.startOAuth2Screen(idComponent.id,
                                    oAuthUri, stringProvider.webLink.replace("*", ""), AuthType.getAuthType(type), description, this@LoginPresenter
                                )
                            }
                        }
                    } catch (e: Exception) {
                        view.showConnectionError()
                    }
                }
            } catch (e: Exception) {
                view.showConnectionError()
            }
            // Reached on every path, including when no IdComponent was found.
            view.fadeOutProgress()
        }
    }

    /**
     * Only stores the params. The request waits for showed(), so it runs once this screen is back
     * in front.
     */
    override fun onResult(data: HashMap<String, Any>) {
        oAuth2Params = data
    }

    override fun showed() {
        super.showed()
        if (oAuth2Params.isNotEmpty()) {
            oAuth2Process()
        }
    }

    override fun onRestoreClick() {
        view.hideKeyboard()
        startRestoreScreen()
    }

    /**
     * Only checking the box sends the analytics event. On a rooted device a security warning is
     * also shown.
     */
    override fun onSavePassClick(isChecked: Boolean) {
        if (isChecked) {
            analyticService.sendPassSaveEvent()
            if (interactor.isRootEnabled()) {
                view.showSecurityError()
            }
        }
    }

    /**
     * The login is checked first, so if both fields are empty only 50014 is shown.
     */
    override fun onLoginClick(login: String, password: String, checked: Boolean) {
        view.hideKeyboard()
        when {
            login.isEmpty() -> showError(50014)
            password.isEmpty() -> showError(50015)
            else -> loginPasswordProcess(login, password, checked)
        }
    }

    /**
     * Same validation as onLoginClick, but the keyboard stays open.
     */
    fun onButtonClick(login: String, password: String, checked: Boolean) {
        when {
            login.isEmpty() -> showError(50014)
            password.isEmpty() -> showError(50015)
            else -> loginPasswordProcess(login, password, checked)
        }
    }

    suspend fun saveAuthResult(auth: LoginRequestBean) {
        when {
            // A success body wins over an error body. The blocked-message flag is written before
            // the profile is checked.
            auth.success != null -> {
                val profile = auth.success.profile
                blockingMessageDataStorage.setBlockingMessageFlag(auth.success.user_state.hasBlockedMessages == 1)
                // With a success but no profile, the error code of the same bean is shown.
                if (profile == null) {
                    showError(auth.error.code)
                } else {
                    // The stored previous id defaults to -1. A first login with profile id 42
                    // therefore fires DataDrop, and so does any change of user.
                    if (appStore.getInt("SP_PREVIOUS_ID", -1) != profile.id) {
                        BaseApp.getApplication().appEventBus
                            .fireEventOnUiThread(CoreEvents.DataDrop())
                    }
                    interactor?.saveLoginBean(auth.success)
                    // Verification data is stored before routing, so goToSplashOrVerification gets
                    // the current number of verification screens.
                    verificationStorage.set(profile.needToVerify)
                    if (auth.success.profile.needToAcceptLicense == 1) {
                        router.startLicenseScreen()
                    } else router.goToSplashOrVerification(verificationStorage.screens.size)
                }
            }
            auth.error != null -> {
                when (auth.error?.code) {
                    -1 -> view.showSettingsError()
                    // Code 3017 clears the last login and refreshes the fields so they show the
                    // cleared state. It then opens the lock screen with expiresIn, which is 0 when
                    // the log carries no LoginError.
                    3017 -> {
                        val loginError: LoginError? = auth.error.log as? LoginError
                        val expiresIn = loginError?.expiresIn ?: 0
                        interactor.saveLastLogin("")
                        updateUserCredentials()
                        router.startLoginLockScreen(expiresIn)
                    }
                    else -> {
                        showError(auth.error.code)
                    }
                }
            }
            else -> return
        }
    }

    private fun loginPasswordProcess(login: String, password: String, checked: Boolean) {
        view.fadeInProgress()
        // These run on the calling thread before the request, so the login is saved as the last
        // one even if the request fails.
        interactor.clearLoginData()
        interactor.saveLastLogin(login)
        launch {
            try {
                val bean: LoginRequestBean = withContext(Dispatchers.IO) {
                    interactor.loginPasswordRequest(login, password)
                }
                withContext(Dispatchers.IO) {
                    // The account is saved only for a non-error bean. The password is kept only
                    // when the checkbox is set and is passed as null otherwise.
                    if (!bean.isError && !StringUtils.isEmpty(login)) {
                        analyticService.sendAuthSuccessEvent()
                        interactor.saveAccount(login, if (checked) password else null, checked)
                    }
                }
                // Runs back on Main, since routing and view calls follow.
                saveAuthResult(bean)
                view.fadeOutProgress()
            } catch (e: Exception) {
                e.printStackTrace()
                view.fadeOutProgress()
                showError(50001)
            }
        }
    }

    private fun oAuth2Process() {
        view.fadeInProgress()
        interactor.clearLoginData()
        launch {
            try {
                val bean: LoginRequestBean = withContext(Dispatchers.IO) {
                    interactor.oAuth2Request(oAuth2Params)
                }
                saveAuthResult(bean)
                // The params are cleared on success and on failure, so a later showed() does not
                // resend them.
                oAuth2Params.clear()
                view.fadeOutProgress()
            } catch (e: Exception) {
                e.printStackTrace()
                view.fadeOutProgress()
                showError(50001)
                oAuth2Params.clear()
            }
        }
    }

    fun showError(code: Int) {
        // The code is turned into text by the ErrorHandler and shown as a toast.
        view.showToast(errorHandler.getStringForErrorWithContext(code, null, 0))
    }

    override fun passwordWasRestored() {
        // Called by the restore screen, so the fields show the credentials stored after the
        // password changed.
        updateUserCredentials()
    }

    fun startRestoreScreen() {
        // Login data is cleared before routing. The presenter passes itself as the
        // RestorePasswordCallback.
        interactor.clearLoginData()
        router.startRestoreScreen(this)
    }

    fun updateUserCredentials() {
        val lastAccount: UserAccount = interactor.getLastAccount()
        canShowPassword = !lastAccount.isSavePasswordCheckBox
        // Because && binds tighter than ||, the flag is true when the checkbox was saved, or when
        // there is no saved password and the device is not rooted. For example, a null password on
        // an unrooted device gives true, while the password "x" with the checkbox off gives false.
        view.setLoginPassword(lastAccount.login ?: "", lastAccount.password
            ?: "", lastAccount.password == null && !interactor.isRootEnabled()
                    || lastAccount.isSavePasswordCheckBox)
    }
}
