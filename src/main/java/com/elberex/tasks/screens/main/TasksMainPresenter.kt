package com.elberex.tasks.screens.main

import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.TasksRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class TasksMainPresenter : Presenter<TasksRouter,
        TasksMainView,
        TasksMainInteractor,
        ScreenArguments>(), AppEventListener, CoroutineScope {

    private val appEventBus: AppEventBus =
        BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)


    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    override fun onEvent(event: AppEvent) {
        when (event) {

            is CoreEvents.UpdateDrawer -> {
                updateIsNewCounters()
            }
        }
    }

    override fun viewCreated() {
        super.viewCreated()
        updateIsNewCounters()
        // Counters are filled once before listening starts; later drawer updates refresh them.
        appEventBus.addListener(this)

    }

    override fun destroy() {
        super.destroy()
        // Removes the listener so the bus no longer calls a destroyed presenter.
        appEventBus.removeListener(this)
    }

    private fun updateIsNewCounters() {
        // Tab indices follow the page order in TasksMainScreen: 0 is tasks, 1 is answers.
        view.changeIsNew(TasksMainScreen.taskScreen, interactor.getTasksCount())
        view.changeIsNew(TasksMainScreen.answerScreen, interactor.getTaskAnswersCount())
    }
}
