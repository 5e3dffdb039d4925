package com.elberex.authorization.screens.splash

import com.elberex.authorization.AuthModule
import com.elberex.authorization.AuthRouter
import com.elberex.core.services.synchronization.SyncProgressListener
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

/**
 * Runs the shared sync (the configuration, and the modules' data once signed in); when it ends,
 * even with an error (the stored data is used then): signed in → the main module; otherwise the
 * auth main screen (the ROOT the sign-in steps return to) with the login screen on top of it.
 */
class SplashPresenter : Presenter<AuthRouter, SplashView, SplashInteractor, ScreenArguments>(), SyncProgressListener {

    private var destroyed = false

    override fun viewCreated() {
        super.viewCreated()
        AuthModule.startUpdate(view.context, this)
    }

    override fun onProgress(done: Int, total: Int) {
    }

    override fun onFinish() {
        route()
    }

    override fun onError(e: Exception) {
        route()
    }

    private fun route() {
        if (destroyed) return
        if (interactor.isLoggedIn()) {
            router.startMainModule()
        } else {
            router.startAuthMainScreen()
            router.startLoginScreen()
        }
    }

    override fun destroy() {
        super.destroy()
        destroyed = true
    }
}
