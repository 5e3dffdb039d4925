package com.elberex.events.screens.home

import com.elberex.events.screens.details.EventDetailsArguments
import com.elberex.screens.ScreenArguments

/**
 * Opens the event with this id in the list pane of the events page.
 */
data class DeeplinkEventsArguments(val id: Int) : ScreenArguments

/**
 * Switches the home pager to a tab ("scheduled" or "plans"), optionally with an event to open in
 * the list pane (`deeplink`) or the details pane (`eventDetails`).
 */
data class TabEventsArguments(
    val tab: String,
    val deeplink: DeeplinkEventsArguments? = null,
    val eventDetails: EventDetailsArguments? = null
) : ScreenArguments
