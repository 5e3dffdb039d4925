package com.elberex.core.services

/** Loads one page (from 1) of a list and then tells the callback. */
interface OnRequestPageListener {
    fun onLoadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback)
}
