package com.elberex.authorization.screens.restore.restore_password

import com.elberex.authorization.screens.edit_password.RestorePasswordCallback
import com.elberex.screens.ScreenArguments

/**
 * Who is told when the password has been restored.
 */
class RestoreArguments(val callback: RestorePasswordCallback) : ScreenArguments
