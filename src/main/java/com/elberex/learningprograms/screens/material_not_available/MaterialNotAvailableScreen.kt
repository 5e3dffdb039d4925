package com.elberex.learningprograms.screens.material_not_available

import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The bottom sheet telling that a material needs a newer app version, offering the update when
 * there is one.
 */
class MaterialNotAvailableScreen @Inject constructor(
    presenter: MaterialNotAvailablePresenter,
    view: MaterialNotAvailableView,
    interactor: MaterialNotAvailableInteractor
) : Screen<LearningProgramsRouter, MaterialNotAvailablePresenter, MaterialNotAvailableView, MaterialNotAvailableInteractor, MaterialNotAvailableArguments>(
    presenter,
    view,
    interactor
)
