package com.elberex.events.screens.details

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * The calendar parts of one target time (milliseconds): whether it is today, its day of month,
 * month name and time of day. setTarget must come first.
 */
class EventsCalendarData @Inject constructor() {

    private val target: Calendar = Calendar.getInstance()

    fun setTarget(time: Long) {
        target.timeInMillis = time
    }

    fun isToday(): Boolean {
        val now = Calendar.getInstance()
        return now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
    }

    fun getTargetTimeString(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(target.time)

    fun getTargetDay(): Int = target.get(Calendar.DAY_OF_MONTH)

    fun getTargetMonthName(): String = SimpleDateFormat("MMMM", Locale.getDefault()).format(target.time)
}
