package com.elberex.tasks.screens.tasks

import com.elberex.screens.ScreenArguments

/**
 * Arguments of the task list page; the list takes none.
 */
class TasksArguments : ScreenArguments
