package com.elberex.authorization.screens.verification.code

import com.elberex.screens.ScreenArguments

/**
 * The phone or e-mail the code was sent to, and which verification step this is out of how many.
 */
data class CodeArguments(val email: String, val password: String, val length: Int, val size: Int) : ScreenArguments
