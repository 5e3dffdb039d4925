package com.elberex.core.utils

/**
 * String checks for Java and Kotlin callers.
 */
object StringUtils {
    /** True for null and for "". */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
