package com.elberex.authorization.screens.auth2_screen

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The web page of an OAuth or identity-server sign-in option; its redirect back carries the
 * result to the login screen.
 */
class OAuth2WrapperScreen @Inject constructor(
    presenter: OAuth2Presenter,
    view: OAuth2AndroidView,
    interactor: OAuth2Interactor
) : Screen<AuthRouter, OAuth2Presenter, OAuth2AndroidView, OAuth2Interactor, OAuth2Arguments>(presenter, view, interactor)
