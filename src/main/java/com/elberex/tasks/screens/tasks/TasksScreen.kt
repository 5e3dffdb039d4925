/*
 * Assembles the tasks screen from its injected presenter, view and interactor through the generic
 * Screen base. The only addition is forwarding an empty-state listener, which may be null, to the
 * view.
 */
package com.elberex.tasks.screens.tasks

import com.elberex.core.OnEmptyStateListener
import com.elberex.core.di.annotations.IsTablet
import com.elberex.screens.Screen
import com.elberex.tasks.TasksRouter
import javax.inject.Inject

class TasksScreen @Inject constructor(
    presenter: TasksPresenter,
    view: TasksView,
    interactor: TasksInteractor,
    @IsTablet private val isTablet: Boolean
) :
    Screen<TasksRouter, TasksPresenter, TasksView, TasksInteractor, TasksArguments>(
        presenter,
        view,
        interactor
    )
{
    fun setEmptyStateListener(listener: OnEmptyStateListener?) {
        view.setEmptyStateListener(listener)
    }
}
