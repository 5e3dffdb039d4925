/*
 * Routes the team module to its only screen, MyTeamScreen, which always becomes the root. A plain
 * start opens it without arguments; a start from a link wraps the data string of
 * MyTeamModuleArguments in MyTeamScreenArguments.
 */
package com.elberex.myteam

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.myteam.screens.MyTeamScreen
import com.elberex.myteam.screens.MyTeamScreenArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * Opens the screens of MyTeamModule.
 */
class MyTeamAndroidRouter(
    router: Router<Screen<*, *, *, *, *>>,
    @param:IsTablet private val isTablet: Boolean
) : BaseRouter(router) {

    override fun startMainScreen() {
        setRoot(MyTeamScreen::class.java)
    }

    /**
     * Opens the main screen with the link's data.
     */
    fun handleModuleArguments(arguments: MyTeamModuleArguments) {
        setRoot(MyTeamScreen::class.java, MyTeamScreenArguments(arguments.data))
    }
}
