package com.elberex.events.services.sync

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hands the server the events opened since the last call (the stored EventIsNew rows), so their
 * "new" flags are cleared there. The server has no endpoint for this yet, so nothing is sent and
 * the rows stay stored.
 */
@Singleton
class EventsStateHandler @Inject constructor() {

    fun sendIsNew() {
    }
}
