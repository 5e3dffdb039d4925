package com.elberex.core.data.user

/**
 * The login and password last used to sign in on this device; password is null when not saved.
 */
data class UserAccount(
        val login: String?,
        val password: String?,
        val isSavePasswordCheckBox: Boolean
)
