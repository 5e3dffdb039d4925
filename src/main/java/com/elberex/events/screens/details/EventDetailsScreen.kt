package com.elberex.events.screens.details

import com.elberex.events.EventsRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The details of one event: title, status with sign-up, description, materials and timetable.
 */
class EventDetailsScreen @Inject constructor(
    presenter: EventDetailsPresenter,
    view: EventDetailsView,
    interactor: EventDetailsInteractor
) : Screen<EventsRouter, EventDetailsPresenter, EventDetailsView, EventDetailsInteractor, EventDetailsArguments>(
    presenter,
    view,
    interactor
)
