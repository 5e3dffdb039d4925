/*
 * Once the view exists, puts the arguments' toString into the plain text, e.g.
 * ProgramMaterialInteractionVideoScreenArguments(materialId=5). With no arguments the text is
 * empty.
 */
package com.elberex.learningprograms.screens.interactions.video

import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

/**
 * Shows what the screen was opened with.
 */
class ProgramMaterialInteractionVideoPresenter @Inject constructor() : Presenter<
        LearningProgramsRouter,
        ProgramMaterialInteractionVideoAndroidView,
        ProgramMaterialInteractionVideoInteractor,
        ProgramMaterialInteractionVideoScreenArguments>() {

    override fun viewCreated() {
        view.show(arguments?.toString() ?: "")
    }
}
