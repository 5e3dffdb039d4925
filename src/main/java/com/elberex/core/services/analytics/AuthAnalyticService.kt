/*
 * Sends the three sign-in events under fixed action names to the AnalyticTracker that the app's
 * assembly supplies.
 */
package com.elberex.core.services.analytics

import com.elberex.core.app.BaseApp

/**
 * Sign-in analytics: password saved, signed in, registered.
 */
class AuthAnalyticService {
    /**
     * The tracker is looked up once, when this service is created, and every later event reuses
     * it.
     */
    private val tracker: AnalyticTracker = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

    companion object {
        const val AUTH_PASS_SAVE = "auth_pass_save"
        const val AUTH_SUCCESS = "auth_success"
        const val REGISTER_SUCCESS = "register_success"
    }

    fun sendPassSaveEvent() {
        tracker.sendAction(AUTH_PASS_SAVE)
    }

    fun sendAuthSuccessEvent() {
        tracker.sendAction(AUTH_SUCCESS)
    }

    fun sendRegisterSuccessEvent() {
        tracker.sendAction(REGISTER_SUCCESS)
    }
}
