package com.elberex.events.screens.details

import com.elberex.core.app.BaseApp
import com.elberex.core.services.events.EventDto
import com.elberex.events.services.EventsProvider
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlinx.coroutines.runBlocking

/**
 * Emits the event fetched from the server (and cached by the interactor), then completes.
 */
class GetEventOnSubscribe(
    private val interactor: EventDetailsInteractor,
    private val id: Int
) : ObservableOnSubscribe<EventDto> {

    override fun subscribe(emitter: ObservableEmitter<EventDto>) {
        try {
            val event = runBlocking { interactor.getEventFromNetwork(id) }
            event?.let { emitter.onNext(it) }
            emitter.onComplete()
        } catch (e: Throwable) {
            emitter.tryOnError(e)
        }
    }
}

/**
 * Emits the cached event, when there is one, then completes. The cache is the app's one
 * EventsProvider, the same the interactor writes to.
 */
class GetEventFromCacheOnSubscribe(
    private val interactor: EventDetailsInteractor,
    private val id: Int
) : ObservableOnSubscribe<EventDto> {

    override fun subscribe(emitter: ObservableEmitter<EventDto>) {
        try {
            BaseApp.getApplication().assembly.getInstance(EventsProvider::class.java).getObject(id)?.let { emitter.onNext(it) }
            emitter.onComplete()
        } catch (e: Throwable) {
            emitter.tryOnError(e)
        }
    }
}
