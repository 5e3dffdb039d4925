package com.elberex.tasks.screens.stub

import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.TasksRouter

/**
 * The presenter of the tasks wrapper; the wrapper screen itself picks and shows the inner screen.
 */
class TasksWrapperPresenter : Presenter<TasksRouter, TasksWrapperView, TasksWrapperInteractor, ScreenArguments>()
