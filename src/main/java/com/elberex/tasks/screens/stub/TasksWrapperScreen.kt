/*
 * Resolves which concrete screen the tasks section opens. Its presenter, view and interactor come
 * from the application assembly.
 */
package com.elberex.tasks.screens.stub

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.InnerScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.screens.main.TasksMainScreen
import javax.inject.Inject

class TasksWrapperScreen @Inject constructor(
        @IsTablet private val isTablet: Boolean
) : InnerScreen<TasksRouter, TasksWrapperPresenter, TasksWrapperView, TasksWrapperInteractor, ScreenArguments>(
        BaseApp.getApplication().assembly.getInstance(TasksWrapperPresenter::class.java),
        BaseApp.getApplication().assembly.getInstance(TasksWrapperView::class.java),
    BaseApp.getApplication().assembly.getInstance(TasksWrapperInteractor::class.java)
){
    /**
     * This is recomputed on every read. With the setting on, TasksMainScreen is chosen only when
     * personal data is available and its status is exactly "confirm"; for example, available with
     * status "check" gives StubScreen. With the setting off, TasksMainScreen is always chosen.
     */
    override val screenClass: Class<out Screen<*, *, *, *, *>>
        get() {
            if(interactor.isCheckedPersonalDataAccessOnly()) {
                return if (!interactor.isAvailablePersonalData() || interactor.getPersonalDataStatus() != "confirm") {
                    StubScreen::class.java
                } else {
                    TasksMainScreen::class.java
                }
            } else {
                return TasksMainScreen::class.java
            }
        }
}
