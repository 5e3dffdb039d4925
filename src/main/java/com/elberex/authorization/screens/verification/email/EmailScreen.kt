package com.elberex.authorization.screens.verification.email

import com.elberex.authorization.AuthRouter
import com.elberex.core.screens.plain.PlainScreen

/**
 * The verification step that confirms the user's e-mail (InfoArguments: step and step count).
 */
class EmailScreen : PlainScreen<AuthRouter>()
