package com.elberex.tasks.screens.main

import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.screens.complete.TaskCompleteArguments
import com.elberex.tasks.screens.complete.TaskCompletePresenter
import com.elberex.tasks.screens.complete.TaskCompleteView
import javax.inject.Inject

/**
 * The message shown after a task was answered (TaskCompletePresenter, TaskCompleteView).
 */
class TaskCompleteScreen @Inject constructor(
    presenter: TaskCompletePresenter,
    view: TaskCompleteView,
    interactor: Interactor
) : Screen<TasksRouter, TaskCompletePresenter, TaskCompleteView, Interactor, TaskCompleteArguments>(
    presenter,
    view,
    interactor
)
