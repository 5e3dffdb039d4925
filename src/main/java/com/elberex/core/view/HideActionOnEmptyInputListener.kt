/*
 * Keeps an edit text's right icon visible only while the field holds text, checking once when
 * built and again after every change.
 */
package com.elberex.core.view

import android.text.Editable
import android.text.TextWatcher

/**
 * Hides the field's right icon while the field is empty.
 */
class HideActionOnEmptyInputListener(private val editText: ElberexEditText) : TextWatcher {

    init {
        // Set at once, so a field that starts empty hides its icon before the first keystroke.
        editText.isDrawableRightVisible = !editText.text.isNullOrEmpty()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        editText.isDrawableRightVisible = !s.isNullOrEmpty()
    }
}
