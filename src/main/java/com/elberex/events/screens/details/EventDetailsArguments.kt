package com.elberex.events.screens.details

import com.elberex.screens.ScreenArguments

/**
 * The event whose details are shown.
 */
data class EventDetailsArguments(val id: Int) : ScreenArguments
