package com.elberex.authorization.screens.main

import com.elberex.authorization.AuthRouter
import com.elberex.core.screens.plain.PlainScreen

/**
 * The bottom of the sign-in steps (marked ROOT): the sign-in screens open on top of it and return
 * to it.
 */
class AuthMainScreen : PlainScreen<AuthRouter>()
