package com.elberex.tasks.screens.main

import com.elberex.core.screens.PagerAndroidView
import com.elberex.tasks.R

class TasksMainView : PagerAndroidView<TasksMainPresenter>() {
    override fun getTitle(): String {
        // The title comes from a string resource, so it follows the device locale.
        return context.getString(R.string.tasks_section_title)
    }
}
