package com.elberex.core.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import javax.inject.Inject

/**
 * Turns an error answer into an exception: maintenance (503) and "update needed" (426) are also
 * announced to the whole app; any other error code becomes a [CodeException].
 */
class ErrorChecker @Inject constructor(private val eventBus: AppEventBus) {

    @Throws(MaintenanceException::class, UpdateException::class, CodeException::class)
    fun checkError(bean: BaseElberexBean<*, *>) {
        val error = bean.error ?: return
        // A log with the access code's attempts and time left: the app asks for the code.
        (error.log as? Map<*, *>)?.takeIf { it.containsKey("attempts") && it.containsKey("expires_in") }
            ?.let { eventBus.fireEventOnUiThread(CoreEvents.AccessCodeNeeded(it)) }
        when (error.code) {
            MAINTENANCE -> {
                eventBus.fireEventOnUiThread(CoreEvents.Maintenance())
                throw MaintenanceException()
            }
            UPDATE_NEEDED -> {
                eventBus.fireEventOnUiThread(CoreEvents.NeedUpdate())
                throw UpdateException()
            }
            else -> throw CodeException(error.code, error.message)
        }
    }

    companion object {
        const val MAINTENANCE = 503
        const val UPDATE_NEEDED = 426
    }
}
