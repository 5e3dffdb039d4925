package com.elberex.core.services

/** Told when a list has been scrolled down to its end. */
fun interface OnDownScrollListener {
    fun onScrollIsDown()
}
