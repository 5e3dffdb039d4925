package com.elberex.tasks.screens.stub

import android.view.View
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.tasks.R

/**
 * The container the tasks wrapper shows its inner screen (the stub or the main screen) in, under
 * the section title that both of them have.
 */
class TasksWrapperView : AndroidView<TasksWrapperPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_tasks_wrapper

    override fun bindView(root: View) = Unit

    override fun getTitle(): String = context.getString(R.string.tasks_section_title)
}
