package com.elberex.core.services.time

import android.content.Context
import android.text.format.DateFormat
import java.util.Date
import javax.inject.Inject

/**
 * Times (in seconds) as text in the device's date and time formats.
 */
class ElberexTimeHandler @Inject constructor() : TimeHandler() {

    /** Time first, then the date, e.g. "08:42, 17.12.2026". */
    fun getDateWithTimeFirst(context: Context, seconds: Long): String {
        val date = Date(seconds * 1000)
        return "${DateFormat.getTimeFormat(context).format(date)}, ${DateFormat.getDateFormat(context).format(date)}"
    }

    /** The date, then the time, e.g. "17.12.2026 08:42". */
    fun getDateWithInTime(context: Context, seconds: Long): String {
        val date = Date(seconds * 1000)
        return "${DateFormat.getDateFormat(context).format(date)} ${DateFormat.getTimeFormat(context).format(date)}"
    }
}
