package com.elberex.core.services.reminder

/**
 * What a reminder or download notification about a material shows and opens: its title and link.
 */
class ReminderParams(val url: String, val title: String)
