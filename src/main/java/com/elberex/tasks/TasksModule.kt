/*
 * Connects the tasks feature to the app's module framework by keeping its "is new" counts current
 * and passing startup arguments to the router. syncData blocks the calling thread while the
 * interactor refreshes, then reports either completion or the failure to the optional listener.
 * The event listener reacts to count changes for this module. It writes the summed task and answer
 * counts into newMaterialCounterProvider, which recalculateNewMaterialsCount reads back.
 * beforeStart hands any arguments to the router once the base start has run.
 */
package com.elberex.tasks

import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.module.ElberexModule
import com.elberex.core.services.isnew.IsNewCountInteractor
import com.elberex.core.services.synchronization.ModuleSynchronizable
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.downloadable.Downloadable
import com.elberex.screens.assembly.Assembly
import com.elberex.screens.assembly.DependencyContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class TasksModule(
    router: TasksRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<TasksRouter, TasksModuleArguments>(router, assembly, eventBus),
    ModuleSynchronizable,
    DependencyContainer {

    /**
     * Fetched from the application assembly when the module is constructed, so the assembly must
     * already be able to provide it; syncData and the event listener share this instance.
     */
    private val isNewInteractor = BaseApp.getApplication().assembly.getInstance(IsNewCountInteractor::class.java)

    @Suppress("EmptyFunctionBlock")
    override fun build() {
    }

    @Throws(InterruptedException::class)
    override fun syncData(listener: UpdateListener?) {
        runBlocking {
            try {
                isNewInteractor.updateIsNew()
                listener?.onEndUpdate()
            } catch (e: Throwable) {
                // Catching Throwable and wrapping it means the listener receives an Exception even
                // when an Error is thrown.
                listener?.onError(Exception(e))
            }
        }
    }

    override fun getDataForPreload(): MutableList<Downloadable> =
            mutableListOf()

    override fun getModuleEventListener() = mutableListOf<AppEventListener>(object : AppEventListener {
        override fun onEvent(event: AppEvent) {
            if (event is CoreEvents.IsNewChanged && event.moduleId == MODULE_ID) {
                runBlocking(Dispatchers.IO) {
                    // A failed refresh is swallowed here, and the counts below are still read and
                    // published.
                    runCatching { isNewInteractor.updateIsNew() }
                    // Example: 3 new tasks plus 2 new answers publishes 5 as the module's counter.
                    val counts = isNewInteractor.getTasksIsNewCount() + isNewInteractor.getTaskAnswersIsNewCount()
                    newMaterialCounterProvider.set(counts)
                    refreshNewMaterialsCount()
                }
            }
        }
    })

    override fun getId(): Int = MODULE_ID

    override fun recalculateNewMaterialsCount() = newMaterialCounterProvider.get()

    override fun beforeStart() {
        super.beforeStart()
        // With null arguments no routing happens and the router keeps its current screens.
        arguments?.let { router.handleModuleArguments(it) }
    }

    override fun getDependencies(): DependencyContainer =
        this

    companion object {

        const val MODULE_ID = 25052020
        const val LINK_TASKS = "tasks"

    }
}
