/*
 * Builds the login screen by passing the injected presenter, view and interactor to Screen, typed
 * with AuthRouter and ScreenArguments.
 */
package com.elberex.authorization.screens.login_screen

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

import javax.inject.Inject

internal class LoginAndroidScreen @Inject constructor(
    presenter: LoginPresenter,
    view: LoginAndroidView,
    interactor: LoginInteractor
) :
    Screen<AuthRouter, LoginPresenter, LoginAndroidView, LoginInteractor, ScreenArguments>(presenter, view, interactor)
