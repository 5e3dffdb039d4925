/*
 * Records user actions on the events screens by sending named actions to a shared analytics
 * tracker. Each public method maps one user action to one constant from the companion object and
 * forwards it at once; nothing is buffered, counted or returned. The tracker is fetched from the
 * application's assembly when the service is built, so the application object must be ready before
 * the first instance is created.
 */
package com.elberex.events.services

import com.elberex.core.app.BaseApp
import com.elberex.core.services.analytics.AnalyticTracker

import javax.inject.Singleton

/**
 * Holds no state besides the tracker, so the methods can be called in any order, and each repeated
 * call sends the action again.
 */
@Singleton
class EventsAnalyticService {

    /**
     * Every send method below passes one fixed action name from EventsAnalytic to this tracker,
     * with no extra parameters.
     */
    private val tracker: AnalyticTracker = BaseApp.application.assembly.getInstance(AnalyticTracker::class.java)

    fun sendAllEventsOpenEvent() {
        tracker.sendAction(EventsAnalytic.OPEN_ALL_EVENTS)
    }

    fun sendPlansOpenEvent() {
        tracker.sendAction(EventsAnalytic.OPEN_PLANS)
    }

    fun sendEventOpenEvent() {
        tracker.sendAction(EventsAnalytic.OPEN_EVENT)
    }

    fun sendFilterClickEvent() {
        tracker.sendAction(EventsAnalytic.FILTERS)
    }

    fun sendSearchClickEvent() {
        tracker.sendAction(EventsAnalytic.SEARCH)
    }

    fun sendPdfOpenEvent() {
        tracker.sendAction(EventsAnalytic.OPEN_PDF)
    }

    fun sendParticipateClickEvent() {
        tracker.sendAction(EventsAnalytic.PARTICIPATE)
    }

    fun sendCancelParticipationClickEvent() {
        tracker.sendAction(EventsAnalytic.CANCEL_PARTICIPATION)
    }

    fun sendAddToCalendarClickEvent() {
        tracker.sendAction(EventsAnalytic.ADD_TO_CALENDAR)
    }

    fun sendZoomLinkClickEvent() {
        tracker.sendAction(EventsAnalytic.EVENTS_ZOOM_OPEN_BTN)
    }

    fun sendZoomOrganizerStartEvent() {
        tracker.sendAction(EventsAnalytic.EVENTS_ZOOM_ORGANIZER_START_BTN)
    }

    fun sendMaterialPdfShareEvent() {
        tracker.sendAction(EventsAnalytic.INFO_MATERIAL_PDF_SHARE_BTN)
    }

    /**
     * The string values are the action names the tracker receives, so editing a value changes what
     * gets recorded, while renaming a constant does not.
     */
    companion object EventsAnalytic {

        const val OPEN_ALL_EVENTS = "events_open_allevents_tab_btn"
        const val OPEN_PLANS = "events_open_plans_tab_btn"
        const val OPEN_EVENT = "events_open_btn"
        const val FILTERS = "events_filter_btn"
        const val SEARCH = "events_search_btn"
        const val OPEN_PDF = "events_pdf_open_btn"
        const val PARTICIPATE = "events_participate_btn"
        const val CANCEL_PARTICIPATION = "events_cancel_participation_btn"
        const val ADD_TO_CALENDAR = "events_add_to_calendar_total_btn"
        const val EVENTS_ZOOM_OPEN_BTN = "events_zoom_open_btn"
        const val EVENTS_ZOOM_ORGANIZER_START_BTN = "events_zoom_organizer_start_btn"
        const val INFO_MATERIAL_PDF_SHARE_BTN = "info_material_pdf_share_btn"
    }

}
