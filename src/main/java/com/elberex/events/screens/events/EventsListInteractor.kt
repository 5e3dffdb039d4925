package com.elberex.events.screens.events

import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventsApiService
import com.elberex.events.services.EventsContextInteractorServiceInterface
import com.elberex.events.services.EventsProvider
import com.elberex.events.services.EventsUpdateBus
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The events of a page: fetched from the server by scope and filters and stored, read from the
 * store.
 */
class EventsListInteractor @Inject constructor(
    private val eventsProvider: EventsProvider,
    private val eventsApi: EventsApiService,
    private val contextService: EventsContextInteractorServiceInterface,
    val eventsBus: EventsUpdateBus
) : Interactor() {

    fun isOnline(): Boolean = contextService.isOnline()

    fun getList(filters: List<Int>?): List<EventDto> = eventsProvider.getList(filters)

    /**
     * Online, the server's events of the scope that match the filters replace the stored ones
     * that match them; offline nothing changes.
     */
    fun fetch(scope: String, filters: List<Int>?): Completable =
        if (!isOnline()) Completable.complete()
        else eventsApi.getEventsList(scope, filters)
            .doOnSuccess { answer -> answer.success?.getEvents()?.let { eventsProvider.setEvents(it, scope, filters) } }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
}
