package com.elberex.tasks.screens.main

import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.IsNewCountInteractor
import com.elberex.core.toBoolean
import com.elberex.screens.types.base.interactor.Interactor

class TasksMainInteractor : Interactor() {
    private var configurationManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    private val isNewCountInteractor: IsNewCountInteractor = BaseApp.getApplication().assembly.getInstance(
        IsNewCountInteractor::class.java
    )

    fun isHistoryAvailable(): Boolean {
        // The setting must arrive as a Double; another type, a missing key or missing settings all
        // count as false.
        return (configurationManager.getModule("tasks").defaultSettings?.get("is_history_available") as? Double)?.toBoolean() == true
    }

    fun getTasksCount(): Int {
        return isNewCountInteractor.getTasksIsNewCount()
    }

    fun getTaskAnswersCount(): Int {
        return isNewCountInteractor.getTaskAnswersIsNewCount()
    }
}
