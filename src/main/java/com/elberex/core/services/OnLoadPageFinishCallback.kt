package com.elberex.core.services

/** Told that a requested page has loaded, and whether it was the last one. */
fun interface OnLoadPageFinishCallback {
    fun onLoadPageFinished(isLastPage: Boolean)
}
