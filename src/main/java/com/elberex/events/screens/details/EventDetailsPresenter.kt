/*
 * Drives the event details screen: it loads one event, plus its meeting configuration when online,
 * keeps it as currentEvent and turns it into adapter items for the view. Online loads run as
 * coroutines on Main with the fetches switched to IO, all tied to job, which destroy cancels.
 * Offline loads and all user actions use RxJava, subscribing on IO and observing on the main
 * thread. Successful join and leave answers are broadcast on eventsBus as EventUpdateListEvent.
 * The presenter listens on that bus between showed and hided, so while shown such a broadcast can
 * come back through onEvent into refresh.
 */
package com.elberex.events.screens.details

import com.elberex.conference_api.VideoConferenceProvider
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.PdfSettingsBean
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.screens.details.BaseDetailsPresenter
import com.elberex.core.services.events.ConfigurationZoom
import com.elberex.core.services.events.EventDto
import com.elberex.core.toBoolean
import com.elberex.events.EventsRouter
import com.elberex.events.services.EventUnSelectEvent
import com.elberex.events.services.EventUpdateListEvent
import com.elberex.events.services.EventsAnalyticService
import com.elberex.events.services.EventsUpdateBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own CoroutineScope and as a listener on eventsBus. isTablet hides the calendar
 * action and makes unselect events clear the item list.
 */
class EventDetailsPresenter @Inject constructor(
    private val eventsBus: EventsUpdateBus,
    private val analyticService: EventsAnalyticService,
    @IsTablet private val isTablet: Boolean
) : BaseDetailsPresenter<EventsRouter, EventDetailsView, EventDetailsInteractor, EventDetailsArguments>(),
    AppEventListener, CoroutineScope {
    /**
     * Last loaded or returned event. It is null until a load stores one and again after
     * needReload, and loadData reports exactly this.
     */
    private var currentEvent: EventDto? = null
    /**
     * Meeting settings for the current event id. isHost() == 1 selects host mode in both refresh
     * and onZoomLinkClick.
     */
    private var zoomConfig: ConfigurationZoom? = null
    /**
     * Link passed to the item converter. reloadData sets it together with zoomConfig and clears it
     * together with zoomConfig.
     */
    private var zoomLink: String? = null
    /**
     * Parent of every coroutine launched here, so cancelling it in destroy stops pending loads.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Does nothing without arguments. Online, the meeting config is fetched before the event, and
     * the base reload runs only after currentEvent is set. Offline, the cached event is used and
     * the zoom fields keep whatever they held.
     */
    override fun reloadData() {
        arguments?.let { arguments ->
            if (interactor.isConnected) {
                launch {
                    try {
                        // If this throws, control goes to the catch, so neither the event fetch
                        // nor the base reload happens.
                        val zoomConfigResponse = withContext(Dispatchers.IO) {
                            interactor.getZoomConfig(arguments.id)
                        }

                        // Fields are set on success and cleared on an error answer, so no other
                        // event's meeting settings and link are kept.
                        zoomConfigResponse?.success?.let {
                            zoomConfig = it.configuration
                            zoomLink = it.configuration.url
                        }

                        zoomConfigResponse?.error?.let {
                            zoomConfig = null
                            zoomLink = null
                        }

                        val event = withContext(Dispatchers.IO) {
                            interactor.getEventFromNetwork(arguments.id)
                        }
                        currentEvent = event

                        super.reloadData()
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                        // Catching Throwable also catches the CancellationException raised when
                        // job is cancelled. The isActive check keeps that case from reaching the
                        // view.
                        if (isActive) view.showError(ex)
                    }
                }
            } else {
                // The base reload runs only in onComplete, after the emitted event was stored. An
                // error is printed and skips the base reload.
                interactor.getEventFromCache(arguments.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ currentEvent = it }, { it.printStackTrace() }, { super.reloadData() })
            }
        }
    }

    /**
     * Reports whether an event is held, which is true once either reload path has stored a
     * non-null event.
     */
    override fun loadData(): Boolean = currentEvent != null

    /**
     * Clears the event after the base reset, so loadData reports false until the next reload
     * stores one.
     */
    override fun needReload() {
        super.needReload()
        currentEvent = null
    }

    /**
     * Renders the stored event, if any, with the current zoom fields.
     */
    override fun onDataLoaded() {
        super.onDataLoaded()
        currentEvent?.let { refresh(it) }
    }

    /**
     * Starts the asynchronous reload and reports success right away, without waiting for it to
     * finish.
     */
    override fun receiveData() {
        reloadData()
        onReceiveSuccess()
    }

    override fun showed() {
        super.showed()
        // Paired with removeListener in hided, so bus events fired while the screen is hidden are
        // not rendered.
        eventsBus.addListener(this)
    }

    override fun hided() {
        super.hided()
        eventsBus.removeListener(this)
    }

    /**
     * EventUpdateListEvent re-renders only when its refreshView flag is set, and
     * EventUnSelectEvent clears the list only on tablets. Other events and null are ignored.
     */
    override fun onEvent(event: AppEvent?) {
        when (event) {
            is EventUpdateListEvent -> if (event.refreshView) refresh(event.event)
            is EventUnSelectEvent -> if (isTablet) setNotSelected()
        }
    }

    /**
     * When new arguments arrive while the screen already exists, the held event is dropped and a
     * reload starts at once. Before construction, nothing is reloaded here.
     */
    override fun setArguments(arguments: EventDetailsArguments) {
        super.setArguments(arguments)
        analyticService.sendEventOpenEvent()
        if (screen.isConstructed) {
            needReload()
            reloadData()
        }
    }

    private fun setNotSelected() {
        view.setItems(emptyList())
    }

    /**
     * Shows the calendar action only on phones and only when the interactor allows it; nothing
     * here disables it again. The host flag is true only when zoomConfig exists and isHost()
     * returns 1.
     */
    fun refresh(event: EventDto) {
        if (interactor.canAddToCalendar(event) && !isTablet) view.enableCalendar()
        view.setItems(
            interactor.convertEventToAdapter(
                event,
                zoomConfig?.isHost() == 1,
                zoomLink
            )
        )
    }

    /**
     * Transport errors and error answers both go to showError, with the answer's code wrapped in
     * EventException. On success the returned event is stored and broadcast with refreshView true,
     * which redraws the list through onEvent while the screen listens.
     */
    fun onSignOffClick(id: Int) {
        analyticService.sendCancelParticipationClickEvent()
        // doOnSubscribe and doFinally wrap the progress indicator around the request, whether it
        // succeeds or fails.
        addDisposable(interactor.leave(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe(
                { baseElberexBean, exception ->
                    if (exception != null) {
                        view.showError(exception)
                    } else {
                        if (baseElberexBean.isError) {
                            view.showError(EventException(baseElberexBean.error.code))
                        } else {
                            val resultEvent = baseElberexBean.success.event
                            currentEvent = resultEvent
                            eventsBus.fireEventOnUiThread(
                                EventUpdateListEvent(
                                    resultEvent,
                                    true
                                )
                            )
                        }
                    }
                })
        )
    }

    /**
     * Same flow as onSignOffClick, plus a success message unless the event needs visit
     * confirmation or has no date, each flagged by the value 1.
     */
    fun onSignUpClick(id: Int) {
        analyticService.sendParticipateClickEvent()
        addDisposable(interactor.join(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe(
                { baseElberexBean, exception ->
                    if (exception != null) {
                        view.showError(exception)
                    } else {
                        if (baseElberexBean.isError) {
                            view.showError(EventException(baseElberexBean.error.code))
                        } else {
                            val resultEvent = baseElberexBean.success.event
                            currentEvent = resultEvent
                            eventsBus.fireEventOnUiThread(
                                EventUpdateListEvent(
                                    resultEvent,
                                    true
                                )
                            )
                            if (resultEvent.confirmVisit != 1 && resultEvent.withoutDate != 1) {
                                // Reads currentEvent, which was set to resultEvent a few lines
                                // above.
                                view.showSuccessSignUp(currentEvent?.name)
                            }
                        }
                    }
                })
        )
    }

    /**
     * Unlike onSignUpClick, this neither stores the event in currentEvent nor shows a success
     * message. The broadcast alone updates the screen.
     */
    fun onSignUpFromDiologClick(id: Int) {
        analyticService.sendParticipateClickEvent()
        addDisposable(interactor.join(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe(
                { baseElberexBean, exception ->
                    if (exception != null) {
                        view.showError(exception)
                    } else {
                        if (baseElberexBean.isError) {
                            view.showError(EventException(baseElberexBean.error.code))
                        } else {
                            val resultEvent = baseElberexBean.success.event
                            eventsBus.fireEventOnUiThread(
                                EventUpdateListEvent(
                                    resultEvent,
                                    true
                                )
                            )
                        }
                    }
                })
        )
    }

    /**
     * Offline, nothing opens and an IOException is shown instead. pdfSettings stays null when the
     * event, its custom settings or allowPdfSharing is missing; otherwise it carries that flag
     * converted by toBoolean.
     */
    fun onPdfClick(file: ApiFile) {
        analyticService.sendPdfOpenEvent()
        if (interactor.isConnected) {
            val pdfSettings = if (currentEvent?.customSettings?.allowPdfSharing != null) {
                PdfSettingsBean(
                    (currentEvent?.customSettings?.allowPdfSharing).toBoolean()
                )
            } else {
                null
            }

            router.startPdfScreen(file, pdfSettings)
        } else {
            view.showError(IOException())
        }
    }

    /**
     * Only asks for confirmation; addEventToCalendar does the insert.
     */
    fun onAddToCalendarClick() {
        view.showAddToCalendarDialog(currentEvent?.name)
    }

    /**
     * The analytics call is sent even when no event is held, but nothing else happens then. After
     * a non-null result the success message shows, followed by the sign-up dialog if the
     * interactor allows it. Errors are only printed.
     */
    fun addEventToCalendar() {
        analyticService.sendAddToCalendarClickEvent()
        currentEvent?.let {
            addDisposable(
                interactor.addEventToCalendar(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ value ->
                        if (value != null) {
                            view.showSuccesFullyAdded()
                            if (interactor.shouldAndCanSighUp(it)) {
                                view.showSignUpDialog(it)
                            }
                        }
                    }, { it.printStackTrace() }))
        }
    }

    /**
     * A disabled button only shows the refusal dialog. Otherwise the SDK keys come from the app
     * configuration and the meeting fields from zoomConfig, all null when zoomConfig is null.
     * isHost() == 1 starts the meeting as host; any other value joins.
     */
    fun onZoomLinkClick(isZoomButtonDisable: Boolean) {
        if (isZoomButtonDisable) {
            view.showNoEnterDialog()
            return
        }

        val configurationSettings: Map<String, Any?>? = interactor.getConfigurationSettings()
        // The conference implementation is looked up from the application's assembly on each click
        // rather than injected.
        val videoConference = BaseApp.getApplication().assembly.getInstance(VideoConferenceProvider::class.java).videoConference

        val params: MutableMap<String, Any?> = HashMap()
        params["app_key"] = configurationSettings?.get("zoom_android_sdk_key").toString()
        params["app_secret"] = configurationSettings?.get("zoom_android_sdk_secret").toString()
        params["meeting_id"] = zoomConfig?.meetingId
        params["password"] = zoomConfig?.password
        params["user_name"] = zoomConfig?.userName
        params["user_id"] = zoomConfig?.userId
        params["user_token"] = zoomConfig?.userToken
        params["zoom_access_token"] = zoomConfig?.zoomAccessToken
        videoConference.setConferenceParams(params)

        if (zoomConfig?.isHost() == 1) {
            analyticService.sendZoomOrganizerStartEvent()
            videoConference.startMeeting()
        } else {
            videoConference.joinMeeting()
            analyticService.sendZoomLinkClickEvent()
        }
    }

    /**
     * Cancels job after the base teardown, ending any reload coroutine still running.
     */
    override fun destroy() {
        super.destroy()
        job.cancel()
    }
}
