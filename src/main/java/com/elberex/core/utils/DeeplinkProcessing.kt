package com.elberex.core.utils

import javax.inject.Singleton

/**
 * Whether a deep link is being opened right now; while it is, blocking messages are not shown
 * over it.
 */
@Singleton
class DeeplinkProcessing {

    var isDeeplinkProcessing: Boolean = false
        private set

    fun runDeeplinkProcessing() {
        isDeeplinkProcessing = true
    }

    fun finishDeeplinkProcessing() {
        isDeeplinkProcessing = false
    }
}
