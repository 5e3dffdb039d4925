/*
 * Moves between the learning programs screens: the main screen is set as the root, and the
 * details, material test, interaction video and not-available screens are pushed forward on top
 * with their ids or arguments. Link arguments either put a program's details at the root or stack
 * them above the main list.
 */
package com.elberex.learningprograms

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.learningprograms.screens.LearningProgramsScreen
import com.elberex.learningprograms.screens.details.LearningProgramDetailsArguments
import com.elberex.learningprograms.screens.details.LearningProgramDetailsScreen
import com.elberex.learningprograms.screens.interactions.video.ProgramMaterialInteractionVideoScreen
import com.elberex.learningprograms.screens.interactions.video.ProgramMaterialInteractionVideoScreenArguments
import com.elberex.learningprograms.screens.material_not_available.MaterialNotAvailableArguments
import com.elberex.learningprograms.screens.material_not_available.MaterialNotAvailableScreen
import com.elberex.learningprograms.screens.test.process.ProgramMaterialTestArguments
import com.elberex.learningprograms.screens.test.process.ProgramMaterialTestScreen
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
     * Opens the program of the arguments, over the main screen unless it is to be skipped.
     */
    fun handleModuleArguments(arguments: LearningProgramsModuleArguments) {
        // With skipHomeScreen, the details screen itself becomes the root, so no main screen lies
        // beneath it.
        if (arguments.skipHomeScreen) {
            setRoot(LearningProgramDetailsScreen::class.java, LearningProgramDetailsArguments(arguments.id))
        } else {
            // The main screen is set as the root first, so the forward call places the details
            // screen above it.
            startMainScreen()
            startProgramDetails(arguments.id)
        }
    }

    fun startProgramDetails(id: Int) {
        forward(LearningProgramDetailsScreen::class.java, LearningProgramDetailsArguments(id))
    }

    /**
     * Takes the material's id, not the program's.
     */
    fun startMaterialTest(materialId: Int) {
        forward(ProgramMaterialTestScreen::class.java, ProgramMaterialTestArguments(materialId))
    }

    fun startInteractionVideo(materialId: Int) {
        forward(ProgramMaterialInteractionVideoScreen::class.java, ProgramMaterialInteractionVideoScreenArguments(materialId))
    }

    /**
     * Passes the caller's arguments through unchanged.
     */
    fun startMaterialNotAvailable(arguments: MaterialNotAvailableArguments) {
        forward(MaterialNotAvailableScreen::class.java, arguments)
    }
}
