/*
 * Routes inside the discover module. Both entry points call setRoot with DiscoverScreen:
 * startMainScreen passes no arguments, and handleModuleArguments wraps the link arguments in
 * DiscoverScreenArguments. DiscoverModule.beforeStart calls handleModuleArguments only when
 * arguments were given.
 */
package com.elberex.discover

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.core.services.links.UrlHandler
import com.elberex.discover.screens.DiscoverScreen
import com.elberex.discover.screens.DiscoverScreenArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * Opens the screens of DiscoverModule.
 */
class DiscoverRouter(
    router: Router<Screen<*, *, *, *, *>>,
    @param:IsTablet private val isTablet: Boolean,
    private val urlHandler: UrlHandler
) : BaseRouter(router) {

    override fun startMainScreen() {
        setRoot(DiscoverScreen::class.java)
    }

    /**
     * Opens the main screen with the link's arguments.
     */
    fun handleModuleArguments(arguments: DiscoverModuleArguments) {
        setRoot(DiscoverScreen::class.java, DiscoverScreenArguments(arguments))
    }
}
