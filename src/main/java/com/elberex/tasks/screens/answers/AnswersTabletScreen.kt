package com.elberex.tasks.screens.answers

import com.elberex.core.screens.plain.PlainPresenter
import com.elberex.core.screens.plain.PlainView
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.screens.answers_detalization.AnswersDetalizationScreen

/**
 * The answers page on tablets: the answers on the left, the chosen answer's details on the right
 * (TasksMainScreen.updateDualPaneScreen finds this pane by its AnswersDetalizationScreen). No file
 * describes its own view, so it has the plain one.
 */
class AnswersTabletScreen : DualPaneScreen<TasksRouter, PlainPresenter, PlainView, Interactor, ScreenArguments>(
    PlainPresenter(),
    PlainView(),
    Interactor()
) {

    override fun getLeftScreenClass() = AnswersScreen::class.java

    override fun getRightScreenClass() = AnswersDetalizationScreen::class.java
}
