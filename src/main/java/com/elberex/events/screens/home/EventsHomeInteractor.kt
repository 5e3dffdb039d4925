package com.elberex.events.screens.home

import com.elberex.events.services.EventsProvider
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * Tells the events home whether the cached events hold plans (undated events).
 */
class EventsHomeInteractor @Inject constructor(
    private val eventsProvider: EventsProvider
) : Interactor() {

    fun hasPlans(): Boolean = eventsProvider.hasPlans
}
