package com.elberex.core

/**
 * The button of a snackbar: its label and what it does. executed is set once the action has run,
 * so it runs at most once.
 */
class SnackBarAction(val name: CharSequence, val action: () -> Unit) {
    var executed: Boolean = false
}
