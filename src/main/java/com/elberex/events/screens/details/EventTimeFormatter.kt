package com.elberex.events.screens.details

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Formats an event time (milliseconds) as a day ("17 December") and a time of day ("14:30").
 */
class EventTimeFormatter @Inject constructor() {

    fun formatDay(time: Long): String = SimpleDateFormat("d MMMM", Locale.getDefault()).format(Date(time))

    fun formatTime(time: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
}
