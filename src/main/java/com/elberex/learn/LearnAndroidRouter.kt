/*
 * Sets LearnModule's main screen as the root, either plain or with the module's link arguments.
 */
package com.elberex.learn

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.core.services.links.UrlHandler
import com.elberex.learn.screens.LearnScreen
import com.elberex.learn.screens.LearnScreenArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * Opens the screens of LearnModule.
 */
class LearnAndroidRouter(
    router: Router<Screen<*, *, *, *, *>>,
    @param:IsTablet private val isTablet: Boolean,
    private val urlHandler: UrlHandler
) : BaseRouter(router) {

    override fun startMainScreen() {
        setRoot(LearnScreen::class.java)
    }

    /**
     * Opens the main screen with the link's arguments.
     */
    fun handleModuleArguments(arguments: LearnModuleArguments) {
        // Unlike startMainScreen, this passes the link arguments to LearnScreen wrapped in
        // LearnScreenArguments, whatever their selector.
        setRoot(LearnScreen::class.java, LearnScreenArguments(arguments))
    }
}
