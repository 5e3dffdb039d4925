package com.elberex.authorization.screens.login_lock

import com.elberex.screens.ScreenArguments

/**
 * How long, in milliseconds, the login stays locked (the server's `expires_in` of error 3017).
 */
data class LoginLockArguments(val msWaitTime: Int) : ScreenArguments
