/*
 * Loads task pages and answer pages from the API service and reports whether the device is online.
 * Its three dependencies are fetched from the application's assembly when the object is
 * constructed. getTasksByPage turns each task into a ComponentData list item holding its id, title
 * and description, plus marker components for its flags. Each list is paired with the page's
 * paging metadata.
 */
package com.elberex.tasks.screens.tasks

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsAnswersLimitReachedComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeLimitComponent
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.toHtml
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.data.api.response.AnswersResponse
import com.elberex.tasks.data.api.response.MetaTasks
import com.elberex.tasks.providers.TasksStringProvider
import com.elberex.tasks.services.TasksApiService

class TasksInteractor : Interactor() {

    private val tasksApiService =
        BaseApp.getApplication().assembly.getInstance(TasksApiService::class.java)
    private val networkStateProvider =
        BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)
    private val stringProvider =
        BaseApp.getApplication().assembly.getInstance(TasksStringProvider::class.java)

    fun isOnline(): Boolean = networkStateProvider.isConnected()

    /**
     * A response without success gives an empty list and a default MetaTasks instead of failing.
     * For the description, a task with isAnswersLimitReached = 1 and limit type "x" gets the
     * provider's limit text for "x". Any other flag value falls back to the task description
     * rendered from HTML, or null when it has none.
     */
    suspend fun getTasksByPage(page: Int): Pair<List<ComponentData>, MetaTasks> {
        val data = tasksApiService.getTasksByPage(page)

        return Pair(
            data.success?.tasks?.map {
                ComponentData(
                    IdComponent(it.id),
                    TitleComponent(it.name.orEmpty()),
                    DescriptionComponent(
                        it.isAnswersLimitReached.takeIf { flag ->
                            flag == 1
                        }?.let { _ ->
                            stringProvider.getTasksLimitsFor(it.answersLimitType.orEmpty())
                        } ?: it.description?.toHtml()?.toString()
                    )
                ).apply {
                    // Both markers are added only when the flag equals exactly 1.
                    if (it.isNew == 1) {
                        this += IsNewComponent
                    }
                    if (it.isAnswersLimitReached == 1) {
                        this += IsAnswersLimitReachedComponent
                    }
                    // Inside run, this is the limit type string, so this@apply is needed to reach
                    // the ComponentData. The type component is added whenever a type is present,
                    // even if the limit is not reached.
                    it.answersLimitType?.run {
                        this@apply += TypeLimitComponent(this)
                    }
                }
            } ?: emptyList(),
            data.success?.meta ?: MetaTasks()
        )
    }

    suspend fun getAnswersByPage(page: Int): AnswersResponse =
        tasksApiService.getAnswersByPage(page)

}
