package com.elberex.authorization.services

import android.content.Context
import com.elberex.authorization.ErrorHandler
import com.elberex.authorization.R

/**
 * The sign-in screens' error messages: the known codes have their own text; any other code falls
 * back to the screen's code, then to a text naming the code.
 */
class ErrorHandlerImpl(private val context: Context) : ErrorHandler {

    override fun getStringForErrorWithContext(code: Int, context: Any?, currentScreen: Int): String {
        val res = messageOf(code) ?: messageOf(currentScreen)
        return if (res != null) this.context.getString(res)
        else this.context.getString(R.string.auth_error_code_text, code)
    }

    private fun messageOf(code: Int): Int? = when (code) {
        50001 -> R.string.auth_error_50001_text
        50014 -> R.string.auth_error_50014_text
        50015 -> R.string.auth_error_50015_text
        3001 -> R.string.auth_error_3001_text
        3017 -> R.string.auth_error_3017_text
        40024 -> R.string.auth_error_40024_text
        5008 -> R.string.auth_recover_code_limit_5008_error
        else -> null
    }
}
