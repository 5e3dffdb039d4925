package com.elberex.tasks.screens.answers_detalization

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.tasks.TasksRouter

/**
 * One answer's details (opened with AnswersDetalizationArguments); no file describes its content.
 */
class AnswersDetalizationScreen : PlainScreen<TasksRouter>()
