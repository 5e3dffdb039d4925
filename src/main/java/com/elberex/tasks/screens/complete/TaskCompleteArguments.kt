package com.elberex.tasks.screens.complete

import com.elberex.screens.ScreenArguments
import com.elberex.tasks.data.api.response.TaskDto

/**
 * The task just answered: its id (for "retry") and the task as the server returned it.
 */
data class TaskCompleteArguments(
    val id: Int,
    val task: TaskDto
) : ScreenArguments
