package com.elberex.events.screens.home

import com.elberex.core.screens.PagerAndroidView
import javax.inject.Inject

/**
 * The events home: the events and plans pages under tabs.
 */
class EventsHomeView @Inject constructor() : PagerAndroidView<EventsHomePresenter>()
