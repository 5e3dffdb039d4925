package com.elberex.tasks.data.api.response

/**
 * The task an answer was given to (`"task"` in an answer). No present code reads it.
 */
class TaskBean
