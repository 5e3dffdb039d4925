package com.elberex.core.screens.wrapper_screen

/** Told when a wrapped screen turns out to have nothing to show. */
fun interface EmptyWrapperListener {
    fun onChildEmpty()
}
