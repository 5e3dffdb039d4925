package com.elberex.events.screens.events

import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventsApiService
import com.elberex.events.EventsModule
import com.elberex.events.services.EventsAnalyticService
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
    val eventsBus: EventsUpdateBus,
    private val appEventBus: AppEventBus,
    val analytics: EventsAnalyticService
) : Interactor() {

    fun isOnline(): Boolean = contextService.isOnline()

    fun getList(filters: List<Int>?): List<EventDto> = eventsProvider.getList(filters)

    /**
     * Online, the server's events of the scope that match the filters replace the stored ones
     * that match them, and the drawer counts the new ones again; offline nothing changes.
     */
    fun fetch(scope: String, filters: List<Int>?): Completable =
        if (!isOnline()) Completable.complete()
        else eventsApi.getEventsList(scope, filters)
            .doOnSuccess { answer -> answer.success?.getEvents()?.let { eventsProvider.setEvents(it, scope, filters) } }
            .doOnSuccess { appEventBus.fireEvent(CoreEvents.IsNewChanged(EventsModule.MODULE_ID)) }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
}
