/*
 * Supplies the localized words that PasswordChecker joins into its "must not match" rule texts,
 * read from the application Context taken from the assembly.
 */
package com.elberex.core.view.password_rules

import android.content.Context
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import javax.inject.Inject

class PasswordRulesStringKeysProvider @Inject constructor() {

    private val context: Context = BaseApp.getApplication().assembly.getInstance(Context::class.java)

    /**
     * Each getter calls getString on every access and keeps no copy, so each read resolves against
     * the Context's current resources.
     */
    val login: String
        get() = context.getString(R.string.common_login_whom_text)
    val firstName: String
        get() = context.getString(R.string.common_name_whom_text)
    val lastName: String
        get() = context.getString(R.string.common_surname_whom_text)
    val phone: String
        get() = context.getString(R.string.common_phone_whom_text)
    val email: String
        get() = context.getString(R.string.common_email_whom_text)

    val passwordNotMatchText: String
        get() = context.getString(R.string.auth_pass_cannot_match_text)
}
