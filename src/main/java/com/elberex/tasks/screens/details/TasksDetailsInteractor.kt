/*
 * Gives the details presenter the task endpoints and the network state, both taken from the app
 * assembly, and unwraps a response only where the presenter needs a plain value.
 */
package com.elberex.tasks.screens.details

import com.elberex.core.app.BaseApp
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.services.TasksApiService

class TasksDetailsInteractor : Interactor() {

    private val tasksApiService =
        BaseApp.getApplication().assembly.getInstance(TasksApiService::class.java)
    private val networkStateProvider =
        BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)

    fun isOnline(): Boolean = networkStateProvider.isConnected()

    /**
     * Null when the response has no success payload or that payload has no task; any error in the
     * response is not passed on.
     */
    suspend fun getTask(id: Int) = tasksApiService.getTaskById(id).success?.task

    suspend fun clearIsNew(id: Int) = tasksApiService.clearIsNew(id)

    /**
     * The ids of the fields whose values the server does not accept.
     */
    suspend fun getRejectedFields(taskId: Int, answers: Map<Int, String>) =
        answers.filter { tasksApiService.validateField(taskId, it.key, it.value).error != null }.keys

    /**
     * Returns the whole response so the caller can read both its success and its error.
     */
    suspend fun sendAnswers(taskId: Int, answers: Map<Int, String>) =
        tasksApiService.sendAnswers(taskId, answers)
}
