package com.elberex.learningprograms.screens.interactions.video

import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The material video screen needs no data of its own.
 */
class ProgramMaterialInteractionVideoInteractor @Inject constructor() : Interactor()
