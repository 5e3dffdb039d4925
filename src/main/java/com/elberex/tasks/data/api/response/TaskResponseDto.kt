package com.elberex.tasks.data.api.response

/**
 * Payload of `GET tasks/{id}` and of `POST tasks/{task_id}/answers`: the task, as the user sees it
 * now (after an answer, with its new count and limit state).
 */
class TaskResponseDto(
    val task: TaskDto?
)
