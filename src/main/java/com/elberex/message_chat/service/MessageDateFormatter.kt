package com.elberex.message_chat.service

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Formats a message's send time (milliseconds) as "17 December 2026, 14:30".
 */
class MessageDateFormatter @Inject constructor() {

    fun format(time: Long): String = SimpleDateFormat("d MMMM yyyy, HH:mm", Locale.getDefault()).format(Date(time))
}
