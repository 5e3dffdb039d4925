package com.elberex.core.view

import android.text.Editable
import android.text.TextWatcher

/**
 * Watches a password field. When the field is emptied the password is masked again and the
 * show-password icon comes back. A password filled in by the app (a saved one) can be kept from
 * being shown: showActionOnce(false) hides the icon for the next change of the text.
 */
class HidePasswordOnEmptyListener(private val editText: ElberexEditText) : TextWatcher {

    private var showActionOnNextChange: Boolean? = null

    /**
     * Decides whether the icon shows after the next change of the text only.
     */
    fun showActionOnce(show: Boolean) {
        showActionOnNextChange = show
    }

    /**
     * Masks the password and turns the icon back to its "hidden" state.
     */
    fun hidePassword() {
        editText.isPasswordHidden = true
        editText.isDrawableRightActivated = false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val once = showActionOnNextChange
        showActionOnNextChange = null
        when {
            once != null -> {
                if (!once) hidePassword()
                editText.isDrawableRightVisible = once
            }
            s.isNullOrEmpty() -> {
                hidePassword()
                editText.isDrawableRightVisible = true
            }
        }
    }
}
