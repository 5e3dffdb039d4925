package com.elberex.core.module.accesscode.modules.screens

import com.elberex.screens.ScreenArguments

/**
 * What the server said when it asked for an access code: attempts left and seconds until the
 * code expires.
 */
data class AccessCodeScreenArguments(val attempts: Int, val expiresIn: Int) : ScreenArguments
