package com.elberex.tasks.screens.details

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.tasks.TasksRouter

/**
 * A task's details (opened with TasksDetailsArguments); no file describes its content.
 */
class TasksDetailsScreen : PlainScreen<TasksRouter>()
