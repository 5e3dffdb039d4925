package com.elberex.tasks.screens.details

import com.elberex.screens.ScreenArguments

/**
 * The id of the task to show.
 */
data class TasksDetailsArguments(val id: Int) : ScreenArguments
