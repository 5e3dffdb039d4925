/*
 * Drives the task details screen with coroutines on the main dispatcher and switches to IO only
 * for interactor calls, so the view is touched on the main thread. The loaded task is kept in a
 * field: it stops showed from reloading the same task, and the description, send and completion
 * steps all need it. Before sending, each field is checked with the server; the server's answer to
 * the send then leads to the completion screen, a message, or marked fields.
 */
package com.elberex.tasks.screens.details

import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.TasksModule
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.data.api.response.TaskDto
import com.elberex.tasks.services.TasksAnalyticService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Loads the task of its arguments when first shown with them (on tablets the arguments come after
 * the screen is placed) and clears its "new" flag; sends the answers once each field passes the
 * server's check, then opens the completion screen with the task the server returns.
 */
class TasksDetailsPresenter : Presenter<TasksRouter, TasksDetailsView, TasksDetailsInteractor, TasksDetailsArguments>(),
    CoroutineScope {

    private val appEventBus = BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)
    private val tasksAnalyticService =
        BaseApp.getApplication().assembly.getInstance(TasksAnalyticService::class.java)
    private var task: TaskDto? = null

    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    override fun showed() {
        super.showed()
        val id = arguments?.id ?: return
        // Skips reloading when this task is already loaded, so showing the screen again does not
        // refetch; a new id, as tablets set later, loads again.
        if (task?.id == id) return
        // When offline, the error is shown and neither a request nor the analytics event is sent.
        if (!interactor.isOnline()) return view.showNetworkError()
        tasksAnalyticService.sendTaskDetailsOpenEvent()
        launch {
            try {
                // A null task ends the coroutine without touching the view.
                val loaded = withContext(Dispatchers.IO) { interactor.getTask(id) } ?: return@launch
                task = loaded
                view.showTask(loaded)
                // The flag is cleared only after the task is shown; if clearing fails, the catch
                // shows the network error even though the task stays loaded.
                if (loaded.isNew == 1) {
                    withContext(Dispatchers.IO) {
                        interactor.clearIsNew(id)
                        appEventBus.fireEvent(CoreEvents.IsNewChanged(TasksModule.MODULE_ID))
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                view.showNetworkError()
            }
        }
    }

    fun onDescriptionClick() {
        task?.let { router.startTaskDetailsInfoScreen(it.image, it.description.orEmpty()) }
    }

    /**
     * Opens the scanner; the code it reads goes into the field.
     */
    fun onScanClick(fieldId: Int) {
        tasksAnalyticService.sendScanOpenClickEvent()
        router.startBarcodeScanScreen { code ->
            tasksAnalyticService.sendScanSuccessEvent()
            view.setValue(fieldId, code)
        }
    }

    fun onSendClick(answers: Map<Int, String>) {
        // Ignored until a task has loaded.
        val task = task ?: return
        if (!interactor.isOnline()) return view.showNetworkError()
        tasksAnalyticService.sendAnswerSendEvent()
        launch {
            try {
                val rejected = withContext(Dispatchers.IO) { interactor.getRejectedFields(task.id, answers) }
                // When any field is rejected nothing is sent; with answers {1: "a", 2: "b"} and
                // field 2 failing, only {2} is marked.
                if (rejected.isNotEmpty()) return@launch view.markRejected(rejected)
                val result = withContext(Dispatchers.IO) { interactor.sendAnswers(task.id, answers) }
                val error = result.error
                when {
                    // The completion screen gets the task the server returned, or the loaded one
                    // when the response carries none.
                    error == null -> router.startTaskCompleteScreen(task.id, result.success?.task ?: task)
                    // An error without a field log shows its message; otherwise the fields its log
                    // names are marked.
                    error.log.isNullOrEmpty() -> view.showError(error.message.orEmpty())
                    else -> view.markRejected(error.log)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                view.showNetworkError()
            }
        }
    }
}
