package com.elberex.events.screens.planing

import com.elberex.core.screens.plain.PlainPresenter
import com.elberex.core.screens.plain.PlainView
import com.elberex.events.EventsRouter
import com.elberex.events.screens.details.EventDetailsScreen
import com.elberex.events.screens.events.EventsListInteractor
import com.elberex.events.screens.events.EventsScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The page of plans, the undated events (phones): the events page's list under the "plans" scope,
 * its filter without Zoom.
 */
class PlansScreen @Inject constructor(events: EventsListInteractor) : EventsScreen(events) {
    override val scope = "plans"
    override val isPlans = true
}

/**
 * The page of plans on tablets: the list on the left, the chosen event's details on the right.
 */
class PlansTabletScreen : DualPaneScreen<EventsRouter, PlainPresenter, PlainView, Interactor, ScreenArguments>(
    PlainPresenter(),
    PlainView(),
    Interactor()
) {
    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> = PlansScreen::class.java

    override fun getRightScreenClass(): Class<out Screen<*, *, *, *, *>> = EventDetailsScreen::class.java
}
