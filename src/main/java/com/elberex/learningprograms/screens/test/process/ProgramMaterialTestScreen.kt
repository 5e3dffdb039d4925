package com.elberex.learningprograms.screens.test.process

import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * An attempt at a test material: its questions, answered, then finished.
 */
class ProgramMaterialTestScreen @Inject constructor(
    presenter: ProgramMaterialTestPresenter,
    view: ProgramMaterialTestView,
    interactor: ProgramMaterialTestInteractor
) : Screen<LearningProgramsRouter, ProgramMaterialTestPresenter, ProgramMaterialTestView, ProgramMaterialTestInteractor, ProgramMaterialTestArguments>(
    presenter,
    view,
    interactor
)

/**
 * The test material to take.
 */
data class ProgramMaterialTestArguments(val materialId: Int) : ScreenArguments
