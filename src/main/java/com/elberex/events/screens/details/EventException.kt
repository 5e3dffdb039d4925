package com.elberex.events.screens.details

/**
 * A server error code answered to an event request.
 */
class EventException(val code: Int) : Exception("Event request failed with code $code")
