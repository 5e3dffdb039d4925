/*
 * Drives the tasks list screen. Pages are fetched through the interactor on the IO dispatcher and
 * handed to the view on the main thread. A click opens task details, and the presenter remembers
 * which task is selected. Tablets reset paging once at view creation, while phones reset it every
 * time the screen is shown. lastSelected, set from outside, is reapplied whenever page 1 loads,
 * and the job cancelled in destroy stops loads still in flight.
 */
package com.elberex.tasks.screens.tasks

import com.elberex.core.app.BaseApp
import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.OnLoadPageFinishCallback
import com.elberex.core.services.OnRequestPageListener
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.tasks.TasksModule
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.services.TasksAnalyticService
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TasksPresenter @Inject constructor(@IsTablet val isTablet: Boolean) :
    ListPresenter<TasksRouter, TasksView, TasksInteractor, TasksArguments>(),
    OnComponentClickListener,
    CoroutineScope,
    OnRequestPageListener {

    private val appEventBus =
        BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)
    private val tasksAnalyticService =
        BaseApp.getApplication().assembly.getInstance(TasksAnalyticService::class.java)
    /**
     * 0 means nothing is selected. That value lets a tablet auto-open the first task when page 1
     * loads.
     */
    private var lastSelected:Int = 0

    private val job = Job()

    /**
     * Every launch here runs on the main thread under the screen's job, cancelled at destroy.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun viewCreated() {
        super.viewCreated()
        appEventBus.fireEvent(CoreEvents.IsNewChanged(TasksModule.MODULE_ID))
        tasksAnalyticService.sendTasksOpenEvent()

        // On a phone the reset happens in showed() instead, so the list reloads on every show.
        if (isTablet) {
            view.resetPage()
        }
    }

    override fun showed() {
        super.showed()
        if (!isTablet) {
            view.resetPage()
        }
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        // When offline, a click only shows the network error and opens nothing.
        if (interactor.isOnline()) {
            if (isTablet) {
                view.setSelected(item)
            }

            (item.data[AdapterPositionComponent::class.java] as? AdapterPositionComponent)
                ?.run {
                    item -= IsNewComponent
                    refreshItem(position) }

            router.startTaskDetailsScreen(
                (item.data[IdComponent::class.java] as? IdComponent)?.id ?: 0
            )
        } else {
            view.showNetworkError()
        }
    }

    override fun onRefresh() {
        // The notification and page reset come before the base refresh runs.
        appEventBus.fireEvent(CoreEvents.IsNewChanged(TasksModule.MODULE_ID))
        view.resetPage()
        super.onRefresh()
    }

    override fun onLoadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback) {
        if (interactor.isOnline()) {
            launch(coroutineContext) {
                try {
                    val result = withContext(Dispatchers.IO) {
                        interactor.getTasksByPage(page)
                    }

                    // Page 1 replaces the list and restores the remembered selection, while later
                    // pages are appended.
                    if (page == 1) {
                        view.setData(result.first)
                        view.setSelectedById(lastSelected)
                        // Suppose the first task has id 42 and nothing is selected. Its details
                        // open and row 42 is highlighted, but lastSelected stays 0.
                        if (isTablet) {
                            result.first.takeIf {
                                it.isNotEmpty() && lastSelected == 0 }
                                ?.let {
                                    val id = (it.firstOrNull()?.data?.get(IdComponent::class.java) as? IdComponent)?.id
                                        ?: 0
                                    router.startTaskDetailsScreen(id)
                                    view.setSelectedById(id)
                                }

                        }
                    } else {
                        view.addAll(result.first)
                    }

                    // The end flag is true when the loaded page equals pagesCount, for example
                    // page 3 of 3.
                    onLoadCallback.onLoadPageFinished(
                        page == result.second.pagination.pagesCount
                    )
                } catch (throwable: Throwable) {
                    // Any failure clears the list, and the finish callback is not called.
                    throwable.printStackTrace()
                    view.setData(emptyList())
                }
            }
        } else {
            // No request is made while offline.
            view.showNetworkError()
            view.setData(emptyList())
        }
    }

    fun setSelectedById(id:Int){
        // The id is stored first so that the next page 1 load reselects it.
        lastSelected  = id
        view.setSelectedById(id)
    }

    override fun destroy() {
        super.destroy()
        // Cancelling the job stops pending page loads, so they cannot reach the view after
        // destroy.
        job.cancel()
    }
}
