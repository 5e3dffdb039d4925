package com.elberex.events.services

import com.elberex.core.events.AppEvent
import com.elberex.core.services.events.EventDto

/**
 * An event changed; listeners showing it redraw when refreshView is set.
 */
class EventUpdateListEvent(val event: EventDto, val refreshView: Boolean) : AppEvent()

/**
 * No event is selected any more (tablet details pane).
 */
class EventUnSelectEvent : AppEvent()
