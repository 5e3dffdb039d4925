package com.elberex.authorization.screens.verification.code

import com.elberex.screens.ScreenArguments

/**
 * The phone or e-mail the code was sent to, and which verification step this is out of how many.
 */
data class CodeArguments(
    val address: String,
    val password: String,
    val currentProgress: Int,
    val maxProgress: Int
) : ScreenArguments
