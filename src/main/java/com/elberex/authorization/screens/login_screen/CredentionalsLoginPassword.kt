/*
 * Lets the view fill in, and mask, the password field.
 */
package com.elberex.authorization.screens.login_screen

interface CredentionalsLoginPassword {
    fun hidePassword()
    fun onChangeCredentionals(login: String, password: String, checked: Boolean)
}
