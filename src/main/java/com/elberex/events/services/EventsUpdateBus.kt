package com.elberex.events.services

import com.elberex.core.events.AppEventBus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The events module's own bus: an event changed on one screen (signed up, signed off) reaches the
 * lists and details shown at that moment.
 */
@Singleton
class EventsUpdateBus @Inject constructor() : AppEventBus()
