/*
 * Immutable arguments for the input-code screen: recovery type, a time value and the
 * RestorePasswordCallback.
 */
package com.elberex.authorization.screens.restore.input_code

import com.elberex.authorization.screens.edit_password.RestorePasswordCallback
import com.elberex.screens.ScreenArguments

class InputCodeArguments(
    val type: String,
    val time: Long,
    val restoreCallback: RestorePasswordCallback
) : ScreenArguments
