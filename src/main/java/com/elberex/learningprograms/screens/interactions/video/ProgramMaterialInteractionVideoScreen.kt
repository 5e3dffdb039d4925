/*
 * Declares the video interaction screen of learning programs by handing its injected presenter,
 * Android view and interactor to the generic Screen base. The base is typed with
 * LearningProgramsRouter and the video screen arguments. The class also marks itself as a
 * ContentScreen.
 */
package com.elberex.learningprograms.screens.interactions.video

import com.elberex.core.screens.screen_interfaces.ContentScreen
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions

import javax.inject.Inject

/**
 * Both screen options, keepScreenOn and lockNavigationDrawer, are set to ENABLED for this screen.
 */
@ScreenOptions(
    keepScreenOn = OptionValue.ENABLED,
    lockNavigationDrawer = OptionValue.ENABLED
)
class ProgramMaterialInteractionVideoScreen @Inject constructor(
    presenter: ProgramMaterialInteractionVideoPresenter,
    view: ProgramMaterialInteractionVideoAndroidView,
    interactor: ProgramMaterialInteractionVideoInteractor
) : Screen<
        LearningProgramsRouter,
        ProgramMaterialInteractionVideoPresenter,
        ProgramMaterialInteractionVideoAndroidView,
        ProgramMaterialInteractionVideoInteractor,
        ProgramMaterialInteractionVideoScreenArguments>(
    presenter,
    view,
    interactor
), ContentScreen
