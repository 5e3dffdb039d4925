/*
 * Routes the events feature between the home, details and PDF screens, and the route depends on
 * the injected tablet flag. On a tablet, details and tab choices are handed to the screen already
 * shown through setArguments, so no new screen is opened. On a phone, details open by pushing or
 * replacing a screen. handleModuleArguments takes incoming module arguments and picks between
 * these paths. The navigation itself goes through the BaseRouter helpers setRoot, forward, replace
 * and getCurrentScreen.
 */
package com.elberex.events

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.PdfSettingsBean
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.core.services.events.ConfigurationZoom
import com.elberex.events.screens.details.EventDetailsArguments
import com.elberex.events.screens.details.EventDetailsScreen
import com.elberex.events.screens.home.DeeplinkEventsArguments
import com.elberex.events.screens.home.EventsHomeScreen
import com.elberex.events.screens.home.TabEventsArguments
import com.elberex.events.screens.pdf.PdfAndroidScreen
import com.elberex.events.screens.pdf.PdfArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

class EventsRouter(@IsTablet private val isTablet: Boolean, router: Router<Screen<*, *, *, *, *>>) :
    BaseRouter(router) {

    fun isTablet() = isTablet

    override fun startMainScreen() {
        setRoot(EventsHomeScreen::class.java)
    }

    /**
     * On a tablet the id goes to the current screen and nothing happens if there is none; on a
     * phone a new details screen is stacked on top.
     */
    fun startDetailsScreen(id: Int) {
        if (isTablet()) {
            getCurrentScreen()?.setArguments(EventDetailsArguments(id))
        } else {
            forward(EventDetailsScreen::class.java, EventDetailsArguments(id))
        }
    }

    fun replaceDetailsScreen(id: Int) {
        replace(EventDetailsScreen::class.java, EventDetailsArguments(id))
    }

    /**
     * A null id produces tab-only arguments with no deeplink part, so the screen only switches
     * tab.
     */
    fun startTabletDetailsScreen(tab: String, id: Int?) {
        getCurrentScreen()?.setArguments(
            TabEventsArguments(
                tab,
                if (id != null) DeeplinkEventsArguments(id) else null
            )
        )
    }

    fun startNecessaryTab(tab: String) {
        getCurrentScreen()?.setArguments(TabEventsArguments(tab))
    }

    fun startPdfScreen(pdf: ApiFile, settings: PdfSettingsBean?) {
        forward(PdfAndroidScreen::class.java, PdfArguments(pdf, settings))
    }

    /**
     * On a phone an id replaces the current screen with details; the run branch fires only when
     * the id is null, because replaceDetailsScreen returns Unit.
     */
    fun handleModuleArguments(arguments: EventsModuleArguments) {
        if (isTablet()) {
            startTabletDetailsScreen(arguments.getTab(), arguments.getId())
        } else {
            arguments.getId()?.let { replaceDetailsScreen(it) } ?: run {
                startNecessaryTab(arguments.getTab())
            }
        }
    }

    fun startZoom(zoomApiKey: String?, zoomApiSecret: String?, zoomConfig: ConfigurationZoom?) {
        // NO-OP
    }
}
