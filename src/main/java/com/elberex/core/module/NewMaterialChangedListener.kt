package com.elberex.core.module

import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents

/**
 * Recounts a module's new materials when the app says they changed for that module.
 */
class NewMaterialChangedListener(private val module: ElberexModule<*, *>) : AppEventListener {

    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.IsNewChanged && event.moduleId == module.id) {
            module.refreshNewMaterialsCount()
        }
    }
}
