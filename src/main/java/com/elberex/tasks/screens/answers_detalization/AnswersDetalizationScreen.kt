package com.elberex.tasks.screens.answers_detalization

import com.elberex.core.app.BaseApp
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.core.services.ErrorChecker
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.data.api.response.AnswerDetailResponse
import com.elberex.tasks.providers.TasksStringProvider
import com.elberex.tasks.services.TasksApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * One answer's details (opened with AnswersDetalizationArguments), in its plain form: loaded when
 * shown, its task's name, status, date, the reviewer's comment and each field with the value sent;
 * or the server's error.
 */
class AnswersDetalizationScreen : PlainScreen<TasksRouter>() {

    private val tasksApiService = BaseApp.getApplication().assembly.getInstance(TasksApiService::class.java)
    private val errorChecker = BaseApp.getApplication().assembly.getInstance(ErrorChecker::class.java)
    private val strings = BaseApp.getApplication().assembly.getInstance(TasksStringProvider::class.java)

    override fun showed() {
        super.showed()
        val id = (arguments as? AnswersDetalizationArguments)?.id ?: return
        view.show(try {
            text(runBlocking(Dispatchers.IO) { tasksApiService.getAnswersDetails(id) }.apply { errorChecker.checkError(this) }.success!!)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            throwable.message.orEmpty()
        })
    }

    private fun text(answer: AnswerDetailResponse) = (listOfNotNull(
        answer.task.name,
        "${strings.getStatusString()}: ${answer.status}",
        "${strings.getYouSendString()}: ${strings.getDateWithInTime(answer.createdAt)}",
        if (answer.hasComment == 1) "${strings.getCommentFromRevizorString()}: ${answer.comment}" else null,
        strings.getAnswerFieldLableString()
    ) + answer.fields.orEmpty().map { "${it.name}: ${it.value.orEmpty()}" }).joinToString("\n")
}
