/*
 * Runs the events pager. It picks one or two child screens: events, plus plans when the presenter
 * reports any, each in a phone or tablet variant. Incoming arguments are routed to the dual-pane
 * child at the last recorded page position. Tab names are turned into page indexes through a table
 * built lazily from the same list of screen classes.
 */
package com.elberex.events.screens.home

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.events.EventsRouter
import com.elberex.events.screens.details.EventDetailsArguments
import com.elberex.events.screens.events.EventsScreen
import com.elberex.events.screens.events.EventsTabletScreen
import com.elberex.events.screens.planing.PlansScreen
import com.elberex.events.screens.planing.PlansTabletScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import javax.inject.Inject

class EventsHomeScreen @Inject constructor(
    presenter: EventsHomePresenter,
    view: EventsHomeView,
    interactor: EventsHomeInteractor,
    @IsTablet private val isTablet: Boolean
) : PagerAndroidScreen<EventsRouter, EventsHomePresenter, EventsHomeView, EventsHomeInteractor, ScreenArguments>(
    presenter = presenter,
    view = view,
    interactor = interactor
) {

    /**
     * Index into screens that setArguments targets. It starts at the first page and changes only
     * through setPageSelected or selectPage.
     */
    private var lastScreenPosition: Int = 0


    /**
     * Built once, on first access, from getScreenClasses at that moment. For example, a phone with
     * plans gives scheduled to 0 and plans to 1, while one without plans gives only scheduled to
     * 0. A later change to hasPlans is not reflected.
     */
    val tabStringToIndexScreen: Map<String, Int> by lazy {
        mutableMapOf<String, Int>().apply {
            getScreenClasses().forEachIndexed { index, aClass ->
                when (aClass) {
                    EventsScreen::class.java,
                    EventsTabletScreen::class.java
                    -> {
                        this["scheduled"] = index
                    }
                    PlansTabletScreen::class.java,
                    PlansScreen::class.java
                    -> {
                        this["plans"] = index
                    }
                }
            }
        }
    }

    /**
     * The order matters because page indexes, the tab table and the companion constants all follow
     * it, so events always comes first.
     */
    override fun getScreenClasses(): Array<Class<out Screen<*, *, *, *, *>>> = when {
        presenter.hasPlans -> {
            if (isTablet) {
                arrayOf(
                    EventsTabletScreen::class.java,
                    PlansTabletScreen::class.java
                )
            } else {
                arrayOf(
                    EventsScreen::class.java,
                    PlansScreen::class.java
                )
            }
        }
        isTablet -> {
            arrayOf(EventsTabletScreen::class.java)
        }
        else -> {
            arrayOf(EventsScreen::class.java)
        }
    }

    /**
     * Details arguments go to the right pane of the current page and deeplink arguments to its
     * left pane. Tab arguments first select the matching page on the view, if the tab name is
     * known, and then forward their optional details and deeplink id the same way.
     */
    override fun setArguments(args: ScreenArguments) {
        super.setArguments(args)
        if (args is EventDetailsArguments) {
            (screens[lastScreenPosition] as DualPaneScreen<*, *, *, *, *>).setArgumentsToRight(args)
        } else if (arguments is DeeplinkEventsArguments) {
            (screens[lastScreenPosition] as DualPaneScreen<*, *, *, *, *>).setArgumentsToLeft(args)
        } else if (arguments is TabEventsArguments) {
            val tabArguments = arguments as TabEventsArguments
            // An unknown tab name, or plans when no plans page exists, gives null here, and no
            // page is selected.
            tabStringToIndexScreen[tabArguments.tab]?.let { view.selectPage(it) }
            if (tabArguments.eventDetails != null) {
                (screens[lastScreenPosition] as DualPaneScreen<*, *, *, *, *>).setArgumentsToRight(tabArguments.eventDetails)
            }
            if (tabArguments.deeplink != null) {
                (screens[lastScreenPosition] as DualPaneScreen<*, *, *, *, *>).setArgumentsToLeft(
                    DeeplinkEventsArguments(id = tabArguments.deeplink.id)
                )

            }
        }
    }

    fun setPageSelected(position: Int) {
        lastScreenPosition = position
    }

    /**
     * The position is recorded after the base class has switched pages, so later arguments reach
     * the new page.
     */
    override fun selectPage(position: Int) {
        super.selectPage(position)
        setPageSelected(position)
    }

    /**
     * Each child screen is constructed only after the pager itself has been constructed.
     */
    override fun construct() {
        super.construct()
        screens.forEach {
            it.construct()
        }
    }

    companion object {
        /**
         * These match the page order used when plans are present.
         */
        const val eventsScreen: Int = 0
        const val plansScreen: Int = 1
    }
}
