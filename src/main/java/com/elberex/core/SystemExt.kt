package com.elberex.core

/**
 * System time helpers.
 */
object SystemExt {
    /** Now, in whole seconds since the epoch. */
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000
}
