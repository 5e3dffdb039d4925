package com.elberex.authorization.screens.verification.phone

import com.elberex.authorization.AuthRouter
import com.elberex.core.screens.plain.PlainScreen

/**
 * The verification step that confirms the user's phone (InfoArguments: step and step count).
 */
class PhoneScreen : PlainScreen<AuthRouter>()
