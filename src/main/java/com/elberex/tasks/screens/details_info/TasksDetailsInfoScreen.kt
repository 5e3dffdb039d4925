package com.elberex.tasks.screens.details_info

import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.TasksRouter
import javax.inject.Inject

/**
 * The bottom sheet with a task's image and full description (TasksDetailsInfoPresenter,
 * TasksDetailsInfoView).
 */
class TasksDetailsInfoScreen @Inject constructor(
    presenter: TasksDetailsInfoPresenter,
    view: TasksDetailsInfoView,
    interactor: Interactor
) : Screen<TasksRouter, TasksDetailsInfoPresenter, TasksDetailsInfoView, Interactor, TasksDetailsInfoArguments>(
    presenter,
    view,
    interactor
)
