package com.elberex.core.view

/**
 * Right-icon action that empties the field.
 */
class ClearTextClickAction : ElberexEditText.RightAction {
    override fun onClick(editText: ElberexEditText) {
        editText.text?.clear()
    }
}
