/*
 * Serves the event details screen with event data, turns an event into the ordered item list its
 * adapter shows, and wraps the API calls for join, leave, calendar and Zoom config. Events fetched
 * from the network and events returned by join or leave are written to eventsProvider. A network
 * fetch also clears an event's is-new flag, records it in isNewProvider, fires IsNewChanged on the
 * app bus and then calls stateHandler.sendIsNew. Event dates are in seconds and are multiplied by
 * 1000 wherever items expect milliseconds.
 */
package com.elberex.events.screens.details

import com.elberex.conference_api.VideoConferenceProvider
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventResponse
import com.elberex.core.services.events.EventsApiService
import com.elberex.core.services.events.ZoomConfigResponse
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.events.EventsModule
import com.elberex.events.services.EventIsNew
import com.elberex.events.services.EventsContextInteractorServiceInterface
import com.elberex.events.services.EventsIsNewProvider
import com.elberex.events.services.EventsProvider
import com.elberex.events.services.sync.EventsStateHandler
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EventDetailsInteractor @Inject constructor(
	private val eventsApi: EventsApiService,
	private val eventsProvider: EventsProvider,
	private val contextInteractor: EventsContextInteractorServiceInterface,
	private val isNewProvider: EventsIsNewProvider,
	private val networkStateProvider: NetworkStateProvider,
	private val stateHandler: EventsStateHandler,
	private val appEventBus: AppEventBus
) : Interactor() {

	/**
	 * Resolved once at construction from the application assembly instead of being injected.
	 */
	private val configurationManager = BaseApp.getApplication().getAssembly()
		.getInstance(ConfigurationManager::class.java)

	fun getConfigurationSettings(): HashMap<String, Any> {
		return configurationManager.getModule("events").getDefaultSettings()
	}

	fun getEvent(id: Int): Observable<EventDto> = Observable.create(GetEventOnSubscribe(this, id))
	fun getEventFromCache(id: Int): Observable<EventDto> = Observable.create(GetEventFromCacheOnSubscribe(this, id))

	/**
	 * Only the API call runs on Dispatchers.IO. first() throws if the success list is empty, and
	 * the result is null when success or its events are null.
	 */
	suspend fun getEventFromNetwork(id: Int): EventDto? {
		var event: EventDto? = null
		withContext(Dispatchers.IO) {
			val response = eventsApi.getEventsSuspend(intArrayOf(id))
			event = response.success?.getEvents()?.first()
		}
		eventsProvider.addObject(event)
		event?.let {
			// The flag is cleared in four places: the object itself, the provider, a new
			// EventIsNew record, and a bus event telling listeners that the counts changed.
			if (it.isNew() == 1) {
				it.setNew(0)
				eventsProvider.dropIsNew(it.getId())
				isNewProvider.addObject(EventIsNew(eventId = it.getId()))
				appEventBus.fireEvent(CoreEvents.IsNewChanged(EventsModule.MODULE_ID))
			}
		}
		// Called after every fetch, including when the event is null or was not new.
		stateHandler.sendIsNew()
		return event
	}

	fun convertEventToAdapter(event: EventDto, isHost: Boolean, zoomLink: String?): List<Any> {
		val list = mutableListOf<Any>()
		// In seconds, so it can be compared directly with the event's date fields.
		val serverTime = System.currentTimeMillis() / 1000
		list.add(
			TitleItem(
				event.getName() ?: "",
				if (event.getWithoutDate() != 1) event.getStartDate() * 1000 else 0L,
				event.getVisitType() == 1,
				event.getType(),
				event.getUrl()
			)
		)
		// The boolean is true only when registration is closed and the event is still running.
		// Registration counts as closed when a dated event's registerEndDate is at least 1 and has
		// passed, or when the limit is reached. The event counts as running when it is undated or
		// its end is still ahead. Example: registerEnd 1000, now 1500, end 2000 gives true; with
		// end 1400 it gives false. isZoom compares the provider's conference name with "Zoom".
		list.add(
			StatusItem(
				event.getId(),
				event.getUserStatus(),
				event.getRegisterEndDate() * 1000,
				if ((event.getWithoutDate() == 0 && event.getRegisterEndDate() >= 1
					&& serverTime >= event.getRegisterEndDate()) || event.isLimitReached() == 1
				) {
					event.getWithoutDate() == 1 || event.getEndDate() > serverTime
				} else {
					false
				}, event.getConfirmVisit() == 1, event.getAddress(), event.getUrl(),
				event.getTrainerName(), event.getTrainerOrganization(), event.getAdminComment(),
				if (event.getWithoutDate() != 1) event.getEndDate() * 1000 else 0L, type = event.getType(),
				isHost = isHost, isZoom = (BaseApp.getApplication().getAssembly().getInstance(VideoConferenceProvider::class.java).getVideoConference().getName() == "Zoom"), zoomLink = zoomLink
			)
		)
		event.getDescription()?.let {
			if (it.isNotEmpty()) {
				list.add(DescriptionItem(it))
			}
		}
		// Only the PDF material is read, and a MaterialsItem is added only when that PDF is
		// present and non-empty.
		event.getMaterials()?.let { materials ->
			val materialsPdfList = mutableListOf<MaterialPdfItem>()
			materials.getPdf()?.let { pdf ->
				if (!pdf.isEmpty()) {
					materialsPdfList.add(MaterialPdfItem(pdf))
				}
			}
			if (materialsPdfList.size > 0) {
				list.add(MaterialsItem(materialsPdfList))
			}
		}
		event.getSchedule()?.let {
			if (it.isNotEmpty()) {
				list.add(TimetableItem(it))
			}
		}
		return list
	}

	/**
	 * On success the returned event is passed to the cache even when it is null.
	 */
	fun join(id: Int): Single<BaseElberexBean<EventResponse, Any>> =
		eventsApi.join(id).doOnSuccess { eventsProvider.addObject(it.success?.getEvent()) }

	/**
	 * Unlike join, the cache is only updated when the response carries an event.
	 */
	fun leave(id: Int): Single<BaseElberexBean<EventResponse, Any>> =
		eventsApi.leave(id).doOnSuccess { it.success?.let { eventResponse ->
			eventResponse.getEvent()?.let { eventsProvider.addObject(eventResponse.getEvent()) } } }

	val isConnected get() = contextInteractor.isOnline()

	/**
	 * Example: start 100 s gives 100000 ms, which is less than any current time, so the result is
	 * false; an undated event is always false.
	 */
	fun canAddToCalendar(event: EventDto): Boolean {
		return !(event.getStartDate() * 1000 < System.currentTimeMillis() ||
			event.getWithoutDate() == 1)
	}

	fun addEventToCalendar(currentEvent: EventDto): Maybe<String> {
		return Maybe.fromCallable { eventsProvider.addEventToCalendar(currentEvent) }
	}

	/**
	 * A registerEndDate of 0 or any past value makes this false, as does a non-zero user status or
	 * a reached limit.
	 */
	fun shouldAndCanSighUp(event: EventDto) = event.getUserStatus() == 0 && event.isLimitReached() != 1 && System.currentTimeMillis() / 1000 < event.getRegisterEndDate()

	suspend fun getZoomConfig(id: Int): BaseElberexBean<ZoomConfigResponse, Any>? {
		return eventsApi.getZoomConfig(id)
	}

}
