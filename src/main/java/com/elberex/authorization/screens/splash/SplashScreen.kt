package com.elberex.authorization.screens.splash

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * The first screen of the sign-in module, and the one sign-in ends on: it syncs the company's
 * configuration, then opens the main module when the user is signed in, otherwise the sign-in
 * screens.
 */
class SplashScreen @Inject constructor(
    presenter: SplashPresenter,
    view: SplashView,
    interactor: SplashInteractor
) : Screen<AuthRouter, SplashPresenter, SplashView, SplashInteractor, ScreenArguments>(presenter, view, interactor)
