package com.elberex.tasks.screens.tasks

import com.elberex.core.screens.plain.PlainPresenter
import com.elberex.core.screens.plain.PlainView
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.screens.details.TasksDetailsArguments
import com.elberex.tasks.screens.details.TasksDetailsScreen

/**
 * The task list page on tablets: the list on the left, the chosen task's details on the right
 * (TasksMainScreen.updateDualPaneScreen finds this pane by its TasksDetailsScreen). No file
 * describes its own view, so it has the plain one.
 */
class TasksTabletScreen : DualPaneScreen<TasksRouter, PlainPresenter, PlainView, Interactor, ScreenArguments>(
    PlainPresenter(),
    PlainView(),
    Interactor()
) {

    override fun getLeftScreenClass() = TasksScreen::class.java

    override fun getRightScreenClass() = TasksDetailsScreen::class.java

    /**
     * TasksMainScreen.updateDualPaneScreen hands the right pane's arguments here too: their task
     * becomes the list's selection, which a reload of the list keeps.
     */
    override fun setArguments(arguments: ScreenArguments?) {
        super.setArguments(arguments)
        (arguments as? TasksDetailsArguments)?.let { (left as TasksScreen).presenter.setSelectedById(it.id) }
    }
}
