/*
 * Screen of the events router that shows one event's PDF, built from the injected presenter, view
 * and interactor.
 */
package com.elberex.events.screens.pdf

import com.elberex.events.EventsRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * An event's PDF material. Leaving it deletes the downloaded copy.
 */
class PdfAndroidScreen @Inject constructor(
    presenter: PdfPresenter,
    view: PdfAndroidView,
    interactor: PdfInteractor
) : Screen<EventsRouter, PdfPresenter, PdfAndroidView, PdfInteractor, PdfArguments>(presenter, view, interactor) {

    /**
     * Every back press goes to the presenter first, and the result is true on each call.
     */
    override fun canGoBack(): Boolean {
        presenter.onBackPressed()
        return true
    }
}
