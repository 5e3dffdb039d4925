/*
 * Loads the answer while blocking in showed, before the base screen's own showed runs, and shows
 * as the page's body either the formatted text or the exception's message. A successful load also
 * records the task id, which is what makes actions offer the do-again entry. A failed load keeps
 * any id recorded earlier.
 */
package com.elberex.tasks.screens.answers_detalization

import com.elberex.core.app.BaseApp
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.core.services.ErrorChecker
import com.elberex.tasks.R
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.data.api.response.AnswerDetailResponse
import com.elberex.tasks.providers.TasksStringProvider
import com.elberex.tasks.services.TasksAnalyticService
import com.elberex.tasks.services.TasksApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * One answer's details (opened with AnswersDetalizationArguments), in its plain form: loaded when
 * shown, its task's name, status, date, the reviewer's comment and each field with the value sent;
 * or the server's error; then a way to do its task again.
 */
class AnswersDetalizationScreen : PlainScreen<TasksRouter>() {

    private val tasksApiService = BaseApp.getApplication().assembly.getInstance(TasksApiService::class.java)
    private val errorChecker = BaseApp.getApplication().assembly.getInstance(ErrorChecker::class.java)
    private val strings = BaseApp.getApplication().assembly.getInstance(TasksStringProvider::class.java)

    private val tasksAnalyticService = BaseApp.getApplication().assembly.getInstance(TasksAnalyticService::class.java)
    /**
     * Null until an answer loads, so actions returns an empty list before then.
     */
    private var taskId: Int? = null

    /**
     * When the arguments are not AnswersDetalizationArguments, nothing is loaded and the body is
     * left as it was, but the base showed still runs.
     */
    override fun showed() {
        (arguments as? AnswersDetalizationArguments)?.id?.let { id ->
            tasksAnalyticService.sendAnswersDetailsOpenEvent()
            view.show(try {
                // checkError sees the whole bean before success is read; if it throws, or success
                // is null so that !! throws, the catch shows that exception's message instead of
                // the answer.
                val answer = runBlocking(Dispatchers.IO) { tasksApiService.getAnswersDetails(id) }.apply { errorChecker.checkError(this) }.success!!
                taskId = answer.task.id
                text(answer)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                // An exception without a message leaves an empty body.
                throwable.message.orEmpty()
            })
        }
        super.showed()
    }

    /**
     * Doing the answer's task again, once the answer is loaded.
     */
    override fun actions(router: TasksRouter) = listOfNotNull(taskId?.let { id ->
        view.context.getString(R.string.tasks_do_again_button_text) to {
            tasksAnalyticService.sendRunTaskAgainFromHistoryEvent()
            router.startTaskDetailsScreenFromAnswersDetails(id)
        }
    })

    /**
     * The body's lines are, in order: the task name, status, send date, the comment only when
     * hasComment is 1, the field heading, then one "name: value" line per field. A null task name
     * is dropped, and a null field value prints as empty.
     */
    private fun text(answer: AnswerDetailResponse) = (listOfNotNull(
        answer.task.name,
        "${strings.getStatusString()}: ${answer.status}",
        "${strings.getYouSendString()}: ${strings.getDateWithInTime(answer.createdAt)}",
        if (answer.hasComment == 1) "${strings.getCommentFromRevizorString()}: ${answer.comment}" else null,
        strings.getAnswerFieldLableString()
    ) + answer.fields.orEmpty().map { "${it.name}: ${it.value.orEmpty()}" }).joinToString("\n")
}
