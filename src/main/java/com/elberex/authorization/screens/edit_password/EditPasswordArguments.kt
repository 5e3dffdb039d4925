/*
 * Carries the type, code, input and an optional restore callback that the new-password screen
 * needs.
 */
package com.elberex.authorization.screens.edit_password

import com.elberex.screens.ScreenArguments

class EditPasswordArguments(
    val type: String,
    val code: String,
    val input: String,
    val restoreCallback: RestorePasswordCallback? = null
) : ScreenArguments
