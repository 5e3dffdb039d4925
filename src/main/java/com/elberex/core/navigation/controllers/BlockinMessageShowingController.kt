/*
 * Navigation controller that diverts navigation to a blocking message screen. On each handle call
 * it reads the screen item of the state's current node. If that item is a ContentScreen, or a
 * deeplink is being processed, it returns false and does nothing; otherwise it asks the listener
 * to start the blocking message screen and returns true.
 */
package com.elberex.core.navigation.controllers

import com.elberex.core.app.BaseApp
import com.elberex.core.navigation.BlockingMessageShowListener
import com.elberex.core.screens.screen_interfaces.ContentScreen
import com.elberex.core.utils.DeeplinkProcessing
import com.elberex.router.NavigationController
import com.elberex.router.navigation.Navigation
import com.elberex.router.navigation.NavigationKey
import com.elberex.router.navigation.NavigationState
import com.elberex.screens.Screen

class BlockinMessageShowingController(val listener: BlockingMessageShowListener) :
    NavigationController<Screen<*, *, *, *, *>> {

    private val processing = BaseApp.getApplication().assembly.getInstance(DeeplinkProcessing::class.java)

    override fun handle(
        key: NavigationKey?,
        state: NavigationState<Screen<*, *, *, *, *>>?,
        navigation: Navigation<Screen<*, *, *, *, *>>?
    ): Boolean {
        val item = state?.currentNode?.data?.item

        // A null state, node or data leaves item null, which is not a ContentScreen, so the
        // blocking screen is started unless a deeplink is in progress.
        if (item is ContentScreen || processing.isDeeplinkProcessing) return false

        listener.startBlockingMessageScreen()
        return true
    }
}
