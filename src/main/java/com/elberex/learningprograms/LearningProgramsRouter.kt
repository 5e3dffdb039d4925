package com.elberex.learningprograms

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.learningprograms.screens.LearningProgramsScreen
import com.elberex.learningprograms.screens.LearningProgramsScreenArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * Opens the screens of LearningProgramsModule.
 */
class LearningProgramsRouter(
    router: Router<Screen<*, *, *, *, *>>,
    @param:IsTablet private val isTablet: Boolean
) : BaseRouter(router) {

    override fun startMainScreen() {
        setRoot(LearningProgramsScreen::class.java)
    }

    /**
     * Opens the main screen with the link's arguments.
     */
    fun handleModuleArguments(arguments: LearningProgramsModuleArguments) {
        setRoot(LearningProgramsScreen::class.java, LearningProgramsScreenArguments(arguments))
    }
}
