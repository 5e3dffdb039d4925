package com.elberex.core.services.links

import android.content.Context

/**
 * Opens a web address outside the app.
 */
interface UrlHandler {
    fun openUrl(context: Context, url: String)
}
