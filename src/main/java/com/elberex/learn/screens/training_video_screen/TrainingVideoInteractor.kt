package com.elberex.learn.screens.training_video_screen

import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The training video screen needs no data of its own.
 */
class TrainingVideoInteractor @Inject constructor() : Interactor()
