package com.elberex.authorization.screens.edit_password

/**
 * Told when a new password has been saved through the recovery steps.
 */
interface RestorePasswordCallback {
    fun passwordWasRestored()
}
