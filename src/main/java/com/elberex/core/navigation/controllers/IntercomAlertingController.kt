package com.elberex.core.navigation.controllers

import com.elberex.core.app.BaseApp
import com.elberex.core.providers.IntercomActionsProvider
import com.elberex.core.screens.screen_interfaces.ContentScreen
import com.elberex.router.navigation.NavigationOperator
import com.elberex.router.navigation.NavigationState

/**
 * Keeps Intercom's in-app messages from covering content: hidden while a content screen (video,
 * comments, presentation) is the current one, shown on any other.
 */
class IntercomAlertingController : NavigationOperator {

    override fun apply(state: NavigationState<*>?) {
        val intercom = BaseApp.getApplication().assembly.getInstance(IntercomActionsProvider::class.java)
        if (state?.currentNode?.data?.item is ContentScreen) intercom.hideNotifications()
        else intercom.showNotifications()
    }
}
