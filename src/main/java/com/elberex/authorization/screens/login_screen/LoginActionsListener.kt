/*
 * Actions from the login/password row: sign-in, restore, and the save-password toggle.
 */
package com.elberex.authorization.screens.login_screen

internal interface LoginActionsListener {
    fun onLoginClick(login: String, password: String, checked: Boolean)
    fun onRestoreClick()

    fun onSavePassClick(isChecked: Boolean)
}
