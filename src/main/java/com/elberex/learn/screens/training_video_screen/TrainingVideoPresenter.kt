package com.elberex.learn.screens.training_video_screen

import com.elberex.learn.LearnAndroidRouter
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

/**
 * Shows what the screen was opened with; a back press leaves the screen.
 */
class TrainingVideoPresenter @Inject constructor() :
    Presenter<LearnAndroidRouter, TrainingVideoAndroidView, TrainingVideoInteractor, TrainingVideoScreenArguments>() {

    override fun viewCreated() {
        view.show(arguments?.toString() ?: "")
    }

    fun onBackPressed() {
        router.back()
    }
}
