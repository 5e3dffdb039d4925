package com.elberex.authorization.screens.login_screen

/**
 * Told when a login-and-password row is created, so the stored credentials can be put in it.
 */
interface NotifyCreateCredentionalsListener {
    fun onNotify(listener: CredentionalsLoginPassword)
}
