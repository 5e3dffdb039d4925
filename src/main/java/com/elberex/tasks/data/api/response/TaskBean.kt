package com.elberex.tasks.data.api.response

/**
 * The task an answer was given to (`"task"` in an answer).
 */
class TaskBean(
    val id: Int,
    val name: String?
)
