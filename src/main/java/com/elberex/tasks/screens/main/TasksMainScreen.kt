package com.elberex.tasks.screens.main

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.screens.answers.AnswersScreen
import com.elberex.tasks.screens.answers.AnswersTabletScreen
import com.elberex.tasks.screens.tasks.TasksScreen
import com.elberex.tasks.screens.tasks.TasksTabletScreen
import com.elberex.tasks.services.TasksAnalyticService
import javax.inject.Inject

class TasksMainScreen @Inject constructor(
    presenter: TasksMainPresenter,
    view: TasksMainView,
    interactor: TasksMainInteractor,
    @IsTablet private val isTablet: Boolean
) : PagerAndroidScreen<TasksRouter,
        TasksMainPresenter,
        TasksMainView,
        TasksMainInteractor,
        ScreenArguments>(
    presenter,
    view,
    interactor
) {

    private val tasksAnalyticService = BaseApp.getApplication().assembly.getInstance(TasksAnalyticService::class.java)

    override fun getScreenClasses(): Array<Class<out Screen<*, *, *, *, *>?>> {
        return getScreens(isTablet)
    }

    /**
     * Page order is fixed: tasks first, then answers only when history is available. The companion
     * indices rely on this order.
     */
    private fun getScreens(isTablet: Boolean): Array<Class<out Screen<*, *, *, *, *>?>> {
        var screens: Array<Class<out Screen<*, *, *, *, *>?>> = arrayOf()
        if (isTablet) {
            if (interactor!!.isHistoryAvailable()) {
                screens =
                    arrayOf(TasksTabletScreen::class.java, AnswersTabletScreen::class.java)
            } else {
                screens = arrayOf(TasksTabletScreen::class.java)
            }
        } else {
            if (interactor!!.isHistoryAvailable()) {
                screens = arrayOf(TasksScreen::class.java, AnswersScreen::class.java)
            } else {
                screens = arrayOf(TasksScreen::class.java)
            }
        }
        return screens
    }

    override fun selectPage(position: Int) {
        if (position == answerScreen && position != currentPosition) tasksAnalyticService.sendHistoryAnswersOpenEvent()
        super.selectPage(position)
    }

    fun startTabTasksScreen() {
        show(screens[taskScreen]!!.javaClass)
    }

    fun startTabAnswersScreen() {
        // Index answerScreen exists only when the answers page was included, which requires
        // history to be available; without it nothing changes.
        screens.getOrNull(answerScreen)?.let { show(it.javaClass) }
    }

    fun <T : Screen<*, *, *, *, *>, A : ScreenArguments> updateDualPaneScreen(
        screen: Class<T>,
        args: A? = null,
    ) {
        // Finds a dual pane whose right side already has the requested class. If none is found
        // (the answers page without history), nothing is shown.
        val dualPaneScreen = (screens.firstOrNull { (it as? DualPaneScreen)?.right?.javaClass == screen } as? DualPaneScreen) ?: return
        val assembleScreen = module!!.assembleScreenUnsafe(screen)
        dualPaneScreen.showScreen(assembleScreen)
        args?.let { dualPaneScreen.setArguments(it) }
        // Arguments, which may be null, are set before showed() so the screen can read them when
        // shown.
        assembleScreen.setArguments(args)
        assembleScreen.showed()
    }


    companion object {
        /**
         * Page indices that must match the order returned by getScreens.
         */
        const val taskScreen = 0
        const val answerScreen = 1
    }
}
