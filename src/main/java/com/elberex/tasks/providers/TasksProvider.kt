/*
 * Reads the count of new tasks from the shared is-new service, which is looked up through the
 * application assembly when the provider is built.
 */
package com.elberex.tasks.providers

import com.elberex.core.app.BaseApp
import com.elberex.core.services.isnew.IsNewCountService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class TasksProvider : CoroutineScope {
    private val isNewCountService: IsNewCountService = BaseApp.getApplication().assembly.getInstance(IsNewCountService::class.java)

    /**
     * The getter builds a new SupervisorJob on every access, so each use gets a fresh job on the
     * Main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + SupervisorJob()

    suspend fun getNewTasksCount(): Int {
        var out = 0
        try {
            withContext(this.coroutineContext) {
                val isNew = withContext(this.coroutineContext) {
                    isNewCountService.getIsNew()
                }

                // A null success list gives 0; first throws when no entry is named "tasks", and
                // the catch turns that, like any failure, into 0.
                out = isNew.success?.first { it.name == "tasks" }?.count ?: 0
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        return out
    }
}
