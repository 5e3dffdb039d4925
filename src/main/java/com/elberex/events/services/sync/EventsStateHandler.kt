package com.elberex.events.services.sync

import com.elberex.core.services.events.EventsApiService
import com.elberex.events.services.EventsIsNewProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hands the server the events opened since the last call (the stored EventIsNew rows), so their
 * "new" flags are cleared there; once the server has them, the rows go. It blocks, so it is called
 * off the main thread; a failed call keeps the rows for the next one.
 */
@Singleton
class EventsStateHandler @Inject constructor(
    private val isNewProvider: EventsIsNewProvider,
    private val eventsApi: EventsApiService
) {

    fun sendIsNew() {
        val opened = isNewProvider.list
        if (opened.isEmpty()) return
        try {
            if (eventsApi.clearIsNew(opened.map { it.eventId }).blockingGet().success != null) {
                isNewProvider.deleteListObjects(opened)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
