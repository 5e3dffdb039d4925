package com.elberex.core.navigation

/**
 * Opens the blocking-message screen over the current one.
 */
fun interface BlockingMessageShowListener {
    fun startBlockingMessageScreen()
}
