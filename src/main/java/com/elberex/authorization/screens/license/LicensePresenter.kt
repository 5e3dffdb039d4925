/*
 * Loads the licence when the view is created and sends the acceptance when the button is tapped.
 * Both requests run on the io scheduler and report back on the main thread. Each shows a progress
 * overlay that doFinally removes on success and failure alike. Server errors show their code's
 * message; a thrown failure shows the message for 50001.
 */
package com.elberex.authorization.screens.license

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Shows the licence; once it is accepted, sign-in goes on with the verification steps the server
 * listed, or the splash screen.
 */
class LicensePresenter @Inject constructor(private val errorHandler: ErrorHandler) :
    Presenter<AuthRouter, LicenseView, LicenseInteractor, ScreenArguments>() {

    /**
     * A successful answer without a licence object shows empty text rather than failing.
     */
    override fun viewCreated() {
        super.viewCreated()
        view.fadeInProgress()
        addDisposable(interactor.getLicense()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.fadeOutProgress() }
            .subscribe({ bean ->
                if (bean.isError) showError(bean.error.code)
                else view.setLicense(bean.success?.text ?: "")
            }, { showError(50001) }))
    }

    /**
     * The router chooses between the splash screen and verification from the step count, read
     * after acceptance has been stored.
     */
    fun onAcceptClick() {
        view.fadeInProgress()
        addDisposable(interactor.acceptLicense()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.fadeOutProgress() }
            .subscribe({ bean ->
                if (bean.isError) showError(bean.error.code)
                else router.goToSplashOrVerification(interactor.getVerificationStepsCount())
            }, { showError(50001) }))
    }

    private fun showError(code: Int) {
        // Passes no context and 0 as the fallback, so only the code picks the message.
        view.showToast(errorHandler.getStringForErrorWithContext(code, null, 0))
    }
}
