package com.elberex.events.screens.home

import com.elberex.events.screens.events.EventsListInteractor
import com.elberex.events.services.EventsProvider
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Tells the events home whether the cached events hold plans (undated events) and how many
 * events and plans are new; fetches all events into the cache.
 */
class EventsHomeInteractor @Inject constructor(
    private val eventsProvider: EventsProvider,
    private val events: EventsListInteractor
) : Interactor() {

    fun hasPlans(): Boolean = eventsProvider.hasPlans

    fun countNewEvents(): Int = eventsProvider.countNewEvents()

    fun countNewPlans(): Int = eventsProvider.countNewPlans()

    fun fetchAll(): Completable = events.fetch("all", null)
}
