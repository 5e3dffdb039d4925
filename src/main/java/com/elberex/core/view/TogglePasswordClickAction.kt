package com.elberex.core.view

/**
 * Right-icon action that shows or masks the password; the icon is activated while the password
 * is shown.
 */
class TogglePasswordClickAction : ElberexEditText.RightAction {
    override fun onClick(editText: ElberexEditText) {
        editText.isPasswordHidden = !editText.isPasswordHidden
        editText.isDrawableRightActivated = !editText.isPasswordHidden
    }
}
