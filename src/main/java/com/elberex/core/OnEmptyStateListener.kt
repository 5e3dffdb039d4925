package com.elberex.core

/**
 * Told when a list becomes empty (true) or gets items again (false).
 */
interface OnEmptyStateListener {
    fun onStateChanged(isEmpty: Boolean)
}
