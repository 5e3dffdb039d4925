package com.elberex.authorization.screens.main

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.R
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.plain.PlainScreen

/**
 * The bottom of the sign-in steps (marked ROOT): the sign-in screens open on top of it and return
 * to it. From here the user signs in or registers.
 */
class AuthMainScreen : PlainScreen<AuthRouter>() {

    override fun actions(router: AuthRouter): List<Pair<String, () -> Unit>> = listOf(
        BaseApp.getApplication().getString(R.string.auth_screen_authorization_hint_text) to { router.startLoginScreen() },
        BaseApp.getApplication().getString(R.string.auth_register_button) to { router.startRegistrationScreen() }
    )
}
