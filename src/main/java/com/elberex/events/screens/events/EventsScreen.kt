package com.elberex.events.screens.events

import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.screens.plain.PlainPresenter
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.core.screens.plain.PlainView
import com.elberex.events.EventsRouter
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsScreen
import com.elberex.events.screens.home.DeeplinkEventsArguments
import com.elberex.events.services.EventUpdateListEvent
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The page of scheduled (dated) events, phones: a filter button, then a row per stored event of
 * the page that matches the filters; a row opens the event. Each show fetches the page from the
 * server first (online); events changed on another screen come through the events bus.
 */
open class EventsScreen @Inject constructor(
    private val events: EventsListInteractor
) : PlainScreen<EventsRouter>(interactor = events), AppEventListener {

    /** The page's scope, as the server and EventsProvider.setEvents know it. */
    protected open val scope = "my_events"
    protected open val isPlans = false

    /**
     * The filter dialog's choices, by its indexes (visiting necessary and unnecessary,
     * participation online, offline and Zoom); all set means no filter.
     */
    private val selected = BooleanArray(5) { true }

    /** The filter codes EventsProvider.getList reads: each chosen dialog index plus one. */
    private val filters: List<Int>
        get() = selected.indices.filter { selected[it] }.map { it + 1 }

    override fun actions(router: EventsRouter): List<Pair<String, () -> Unit>> =
        listOf<Pair<String, () -> Unit>>(view.context.getString(R.string.events_filter_filter_events_text) to { showFilter() }) +
            events.getList(filters).filter { (it.withoutDate == 1) == isPlans }
                .map { event -> (event.name ?: "") to { router.startDetailsScreen(event.id) } }

    /**
     * A link's event, handed to the list pane on tablets, opens as its row does.
     */
    override fun setArguments(arguments: ScreenArguments?) {
        super.setArguments(arguments)
        (arguments as? DeeplinkEventsArguments)?.let { router.startDetailsScreen(it.id) }
    }

    override fun construct() {
        super.construct()
        events.eventsBus.addListener(this)
    }

    override fun showed() {
        super.showed()
        if (isPlans) events.analytics.sendPlansOpenEvent() else events.analytics.sendAllEventsOpenEvent()
        fetch()
    }

    override fun destroy() {
        super.destroy()
        events.eventsBus.removeListener(this)
    }

    override fun onEvent(event: AppEvent?) {
        if (event is EventUpdateListEvent) redraw()
    }

    private fun fetch() {
        presenter.addDisposable(events.fetch(scope, filters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ redraw() }, { it.printStackTrace() }))
    }

    private fun redraw() {
        if (view.root != null) view.showActions(actions(router))
    }

    private fun showFilter() {
        events.analytics.sendFilterClickEvent()
        EventsFilterDialog(view.context, isPlans).show(selected) { visiting, participation ->
            for (index in EventsFilterDialog.NECESSARY_INDEX..EventsFilterDialog.UNNECESSARY_INDEX) {
                selected[index] = visiting == -1 || visiting == index
            }
            for (index in EventsFilterDialog.ONLINE_INDEX..EventsFilterDialog.ZOOM_INDEX) {
                selected[index] = participation == -1 || participation == index
            }
            redraw()
            fetch()
        }
    }
}

/**
 * The page of scheduled events on tablets: the list on the left, the chosen event's details on
 * the right.
 */
class EventsTabletScreen : DualPaneScreen<EventsRouter, PlainPresenter, PlainView, Interactor, ScreenArguments>(
    PlainPresenter(),
    PlainView(),
    Interactor()
) {
    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> = EventsScreen::class.java

    override fun getRightScreenClass(): Class<out Screen<*, *, *, *, *>> = EventDetailsScreen::class.java
}
