package com.elberex.tasks.screens.details

import com.elberex.screens.Screen
import com.elberex.tasks.TasksRouter
import javax.inject.Inject

/**
 * A task's details (opened with TasksDetailsArguments): its name, a way to its description, one
 * input per field, and sending the answers.
 */
class TasksDetailsScreen @Inject constructor(
    presenter: TasksDetailsPresenter,
    view: TasksDetailsView,
    interactor: TasksDetailsInteractor
) : Screen<TasksRouter, TasksDetailsPresenter, TasksDetailsView, TasksDetailsInteractor, TasksDetailsArguments>(
    presenter,
    view,
    interactor
)
