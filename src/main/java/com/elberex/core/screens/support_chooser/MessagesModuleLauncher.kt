package com.elberex.core.screens.support_chooser

/** Opens the messages module (to write to support). */
fun interface MessagesModuleLauncher {
    fun startMessages()
}
