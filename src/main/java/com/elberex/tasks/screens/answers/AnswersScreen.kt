/*
 * Builds the list's rows when the plain screen asks for actions: it loads every page of answers
 * while blocking, formats each answer as task name, status and an optional marker, and binds each
 * row to open. Opening first clears the answer's changed flag on the server and announces the
 * change on the event bus, then asks the router for the details screen. The three dependencies are
 * taken from the application's assembly when the screen object is built.
 */
package com.elberex.tasks.screens.answers

import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.tasks.R
import com.elberex.tasks.TasksModule
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.data.api.response.AnswerDto
import com.elberex.tasks.screens.tasks.TasksInteractor
import com.elberex.tasks.services.TasksApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The answers (history) page of the tasks main screen on phones, in its plain form: a row per
 * answer of the user (its task, status and whether its status changed), newest first, that opens
 * the answer and clears its changed status.
 */
class AnswersScreen : PlainScreen<TasksRouter>() {

    private val tasksInteractor = BaseApp.getApplication().assembly.getInstance(TasksInteractor::class.java)
    private val tasksApiService = BaseApp.getApplication().assembly.getInstance(TasksApiService::class.java)
    private val appEventBus = BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)

    override fun actions(router: TasksRouter): List<Pair<String, () -> Unit>> {
        val context = view.context
        // A failure on any page discards the pages already read and leaves the screen with no
        // rows.
        val answers = try {
            // runBlocking holds the calling thread until every page is in; only the requests
            // themselves run on the IO dispatcher.
            runBlocking(Dispatchers.IO) { loadAnswers() }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            emptyList()
        }
        return answers.map { answer ->
            val changed = if (answer.hasStatusChanged == 1) " (${context.getString(R.string.common_new_neuter_gen_status_text)})" else ""
            "${answer.task.name}: ${answer.status}$changed" to { open(router, answer) }
        }
    }

    /**
     * Every page of the user's answers.
     */
    private suspend fun loadAnswers(): List<AnswerDto> {
        val answers = mutableListOf<AnswerDto>()
        var page = 0
        // page is incremented before each request, so pages are 1-based and the first call asks
        // for page 1.
        do {
            // The loop runs until page reaches pagesCount, and a missing success, meta or
            // pagination counts as 0, so exactly one page is read then; with pagesCount 3 it
            // requests pages 1, 2 and 3 and stops.
            val success = tasksInteractor.getAnswersByPage(++page).success
            answers += success?.answers.orEmpty()
        } while (page < (success?.meta?.pagination?.pagesCount ?: 0))
        return answers
    }

    private fun open(router: TasksRouter, answer: AnswerDto) {
        // Only answers flagged 1 are cleared; a failed clear is only printed, and the details
        // screen still opens.
        if (answer.hasStatusChanged == 1) {
            try {
                runBlocking(Dispatchers.IO) {
                    tasksApiService.clearIsNewAnswers(answer.id)
                    appEventBus.fireEvent(CoreEvents.IsNewChanged(TasksModule.MODULE_ID))
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        router.startAnswerDetailsScreen(answer.id)
    }
}
