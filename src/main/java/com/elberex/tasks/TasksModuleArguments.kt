package com.elberex.tasks

import com.elberex.modules.ModuleArguments

/**
 * Where a link opens the tasks module: the tab ("tasks", "history" or "answers"), the task or
 * answer id if the link names one, and whether the opened screen replaces the current one instead
 * of being stacked on it.
 */
class TasksModuleArguments(
    val tab: String?,
    val id: Int?,
    val skipHomeScreen: Boolean
) : ModuleArguments
