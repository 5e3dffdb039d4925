package com.elberex.core.services.analytics

/**
 * Reports what the user does (actions named like "news_like_btn") and errors to analytics.
 */
interface AnalyticTracker {

    fun sendAction(action: String)

    fun sendError(message: String)

    /** Reports nothing. */
    class Empty : AnalyticTracker {
        override fun sendAction(action: String) {}

        override fun sendError(message: String) {}
    }
}
