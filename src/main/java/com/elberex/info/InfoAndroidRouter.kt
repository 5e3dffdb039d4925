package com.elberex.info

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.info.screens.InfoScreen
import com.elberex.info.screens.InfoScreenArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * Opens the screens of InfoModule.
 */
class InfoAndroidRouter(
    router: Router<Screen<*, *, *, *, *>>,
    @param:IsTablet private val isTablet: Boolean
) : BaseRouter(router) {

    override fun startMainScreen() {
        setRoot(InfoScreen::class.java)
    }

    /**
     * Opens the main screen with the link's arguments.
     */
    fun handleModuleArguments(arguments: InfoModuleArguments) {
        setRoot(InfoScreen::class.java, InfoScreenArguments(arguments))
    }
}
