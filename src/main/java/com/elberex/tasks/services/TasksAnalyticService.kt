/*
 * Reports user actions in the tasks feature to an analytics tracker: each public method sends one
 * fixed action name through sendAction and does nothing else. The tracker is resolved once, when
 * an instance is constructed, from the application's assembly, so that lookup runs at construction
 * time rather than on each send.
 */
package com.elberex.tasks.services

import com.elberex.core.app.BaseApp
import com.elberex.core.services.analytics.AnalyticTracker

import javax.inject.Singleton

@Singleton
class TasksAnalyticService {

    /**
     * Action names passed to the tracker as they are; changing a value changes the name that is
     * sent for that action.
     */
    companion object {
        const val TASKS_MENU_BTN = "tasks_menu_btn"
        const val TASKS_VIEW_TASK_CELL = "tasks_view_task_cell"
        const val TASKS_VIEW_DESCRIPTION_BTN = "tasks_view_description_btn"
        const val TASKS_SCAN_OPEN_BTN = "tasks_scan_open_btn"
        const val TASKS_SCAN_SUCCESS_EVENT = "tasks_scan_success_event"
        const val TASKS_SEND_ANSWER_BTN = "tasks_send_answer_btn"
        const val TASKS_VIEW_TASK_AGAIN_BTN = "tasks_view_task_again_btn"
        const val TASKS_HISTORY_TAB_BTN = "tasks_history_tab_btn"
        const val TASKS_HISTORY_VIEW_ANSWER_CELL = "tasks_history_view_answer_cell"
        const val TASKS_HISTORY_VIEW_TASK_AGAIN_BTN = "tasks_history_view_task_again_btn"
    }

    /**
     * Resolved from the application's assembly instead of being a constructor parameter, so it is
     * fixed for the lifetime of this instance.
     */
    private val tracker: AnalyticTracker =
        BaseApp.getApplication().getAssembly().getInstance(AnalyticTracker::class.java)

    fun sendTasksOpenEvent() {
        tracker.sendAction(TASKS_MENU_BTN)
    }

    fun sendTaskDetailsOpenEvent() {
        tracker.sendAction(TASKS_VIEW_TASK_CELL)
    }

    fun sendTaskDescriptionOpenEvent() {
        tracker.sendAction(TASKS_VIEW_DESCRIPTION_BTN)
    }

    fun sendScanOpenClickEvent() {
        tracker.sendAction(TASKS_SCAN_OPEN_BTN)
    }

    /**
     * The only name sent for a result rather than a tap.
     */
    fun sendScanSuccessEvent() {
        tracker.sendAction(TASKS_SCAN_SUCCESS_EVENT)
    }

    fun sendAnswerSendEvent() {
        tracker.sendAction(TASKS_SEND_ANSWER_BTN)
    }

    /**
     * Re-running a task has two names, this one and the one sent from history, so the two entry
     * points can be told apart.
     */
    fun sendRunTaskAgainEvent() {
        tracker.sendAction(TASKS_VIEW_TASK_AGAIN_BTN)
    }

    fun sendHistoryAnswersOpenEvent() {
        tracker.sendAction(TASKS_HISTORY_TAB_BTN)
    }

    fun sendAnswersDetailsOpenEvent() {
        tracker.sendAction(TASKS_HISTORY_VIEW_ANSWER_CELL)
    }

    fun sendRunTaskAgainFromHistoryEvent() {
        tracker.sendAction(TASKS_HISTORY_VIEW_TASK_AGAIN_BTN)
    }
}
