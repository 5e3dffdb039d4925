/*
 * Drives the task-completion screen: when the view is created it fills the title and subtitle from
 * the task in the arguments, and it turns button clicks into navigation. Both task flags are read
 * lazily, so they are first evaluated inside viewCreated, once the arguments are available. The
 * retry path sends an analytics event before it reopens the task details by the arguments' id.
 */
package com.elberex.tasks.screens.complete

import com.elberex.core.app.BaseApp
import com.elberex.core.toBoolean
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.providers.TasksStringProvider
import com.elberex.tasks.services.TasksAnalyticService

class TaskCompletePresenter : Presenter<TasksRouter, TaskCompleteView, Interactor, TaskCompleteArguments>() {

    private val stringProvider = BaseApp.getApplication().assembly.getInstance(TasksStringProvider::class.java)

    private val isCheckRequired: Boolean by lazy { arguments.task.isCheckRequired.toBoolean() }

    private val isLimitReached: Boolean by lazy { arguments.task.isAnswersLimitReached.toBoolean() }

    private val tasksAnalyticService = BaseApp.getApplication().assembly.getInstance(TasksAnalyticService::class.java)

    override fun viewCreated() {
        super.viewCreated()
        // The limit check comes first: once the limit is reached, the else branch runs whatever
        // isCheckRequired holds. For example, limit false and check true gives the review text,
        // while limit true and check false still gives the warning.
        when {
            isLimitReached.not() && isCheckRequired.not() -> {
                view.setSubTitileText(arguments.task.successfulCompletionText.orEmpty())
            }
            isLimitReached.not() && isCheckRequired -> {
                view.setSubTitileText(arguments.task.submitForReviewText.orEmpty())
            }
            else -> {
                // Answers limit reached: show the warning and hide the retry option
                view.showWarnImage()
                // The title and subtitle are both looked up by answersLimitType, and a null type
                // becomes an empty string.
                view.setTitleText(stringProvider.getTasksLimitsFor(arguments.task.answersLimitType.orEmpty()))
                view.setSubTitileText(stringProvider.getRelativeDate(arguments.task.answersLimitType.orEmpty()))
                view.hideRetryBtn()
            }
        }
    }

    override fun showed() {
        super.showed()
        view.setTitle(arguments.task.name)
    }

    fun onAllTasksBtnClick() {
        router.startMainScreen()
    }

    fun onRetryBtnClick() {
        tasksAnalyticService.sendRunTaskAgainEvent()
        router.startTaskDetailsScreen(arguments.id)
    }

}
