/*
 * Puts RatingScreen at the root of the module's screen stack: bare for the main start, or with the
 * link's arguments when RatingModule passes them in from beforeStart.
 */
package com.elberex.rating

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.rating.screens.RatingScreen
import com.elberex.rating.screens.RatingScreenArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * Opens the screens of RatingModule.
 */
class RatingAndroidRouter(
    router: Router<Screen<*, *, *, *, *>>,
    @param:IsTablet private val isTablet: Boolean,
    private val profileModuleId: Int
) : BaseRouter(router) {

    override fun startMainScreen() {
        setRoot(RatingScreen::class.java)
    }

    /**
     * Opens the main screen with the link's arguments.
     */
    fun handleModuleArguments(arguments: RatingModuleArguments) {
        // The arguments are wrapped as they are, so the screen sees the same type, id and tab.
        setRoot(RatingScreen::class.java, RatingScreenArguments(arguments))
    }
}
