package com.elberex.core.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import javax.inject.Inject

/**
 * Turns an error answer into an exception: maintenance (503), "update needed" (426), a disabled
 * company (423) and a manager's access denied (403) are also announced to the whole app; any
 * error code other than the first two becomes a [CodeException].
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
            COMPANY_DISABLED -> {
                eventBus.fireEventOnUiThread(CoreEvents.CompanyDisabled())
                throw CodeException(error.code, error.message)
            }
            MANAGER_ACCESS_DENIED -> {
                eventBus.fireEventOnUiThread(CoreEvents.ManagerAccessDenied())
                throw CodeException(error.code, error.message)
            }
            else -> throw CodeException(error.code, error.message)
        }
    }

    companion object {
        const val MAINTENANCE = 503
        const val UPDATE_NEEDED = 426
        const val COMPANY_DISABLED = 423
        const val MANAGER_ACCESS_DENIED = 403
    }
}
