package com.elberex.core.utils

import android.widget.TextView

/**
 * Shows a text with links in a TextView so that tapping a link opens it inside the app when it is
 * one of the app's own links; listener, if given, runs when a link is tapped.
 */
interface DeepLinkHandler {
    fun handle(view: TextView, text: CharSequence, listener: (() -> Unit)? = null)
}
