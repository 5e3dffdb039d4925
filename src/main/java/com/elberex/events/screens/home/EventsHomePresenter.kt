package com.elberex.events.screens.home

import com.elberex.events.EventsRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

/**
 * The events home pager: it has a plans page when the cached events hold plans.
 */
class EventsHomePresenter @Inject constructor() :
    Presenter<EventsRouter, EventsHomeView, EventsHomeInteractor, ScreenArguments>() {

    val hasPlans: Boolean
        get() = interactor.hasPlans()
}
