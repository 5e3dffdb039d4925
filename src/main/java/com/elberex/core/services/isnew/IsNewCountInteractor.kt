package com.elberex.core.services.isnew

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the last new-material counts the server gave, by name ("tasks", "task_answers", module
 * keys); a name the server did not list counts 0.
 */
@Singleton
class IsNewCountInteractor @Inject constructor(private val service: IsNewCountService) {

    @Volatile
    private var counts: Map<String, Int> = emptyMap()

    /** Fetches the counts; an error answer throws and leaves the old counts. */
    suspend fun updateIsNew() {
        val answer = service.getIsNew()
        answer.error?.let { throw IllegalStateException("is-new: ${it.code} ${it.message}") }
        counts = answer.success.orEmpty().associate { it.name to (it.count ?: 0) }
    }

    fun getCount(name: String): Int = counts[name] ?: 0

    fun getTasksIsNewCount(): Int = getCount("tasks")

    fun getTaskAnswersIsNewCount(): Int = getCount("task_answers")
}
