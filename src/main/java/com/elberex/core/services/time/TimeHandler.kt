package com.elberex.core.services.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * The clock in seconds since the epoch, and times (in seconds) as text.
 */
open class TimeHandler @Inject constructor() {

    open fun getTime(): Long = System.currentTimeMillis() / 1000

    /** E.g. "17.12.2026 08:42". */
    open fun getFormattedTime(seconds: Long): String = format("dd.MM.yyyy HH:mm", seconds)

    protected fun format(pattern: String, seconds: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(seconds * 1000))
}
