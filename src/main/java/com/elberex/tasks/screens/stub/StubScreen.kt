/*
 * Binds StubPresenter, StubView and StubInteractor into one Screen for the tasks router, with the
 * tablet flag injected alongside them.
 */
package com.elberex.tasks.screens.stub

import com.elberex.core.di.annotations.IsTablet
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.tasks.TasksRouter
import javax.inject.Inject

class StubScreen @Inject constructor(presenter: StubPresenter,
                                     view: StubView,
                                     interactor: StubInteractor,
                                     @IsTablet private val isTablet: Boolean) : Screen<TasksRouter, StubPresenter, StubView, StubInteractor, ScreenArguments>(presenter, view, interactor)
