package com.elberex.tasks.screens.answers

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.tasks.TasksRouter

/**
 * The answers (history) page of the tasks main screen on phones; no file describes its content.
 */
class AnswersScreen : PlainScreen<TasksRouter>()
