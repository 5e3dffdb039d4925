package com.elberex.core.services.isnew

/**
 * How many new materials one part of the app holds for the user: `name` is a module key (for
 * example "tasks") or "task_answers".
 */
class IsNewCountDto(
    val name: String,
    val count: Int?
)
