package com.elberex.core.di

import android.app.Activity
import javax.inject.Singleton

/**
 * Holds the activity that is in front, so that sharing can start its chooser from it; the main
 * activity sets itself when it starts and clears it (null) when it goes.
 */
@Singleton
class ShareHelperProvider {

    var activity: Activity? = null
        private set

    fun fromActivity(activity: Activity?) {
        this.activity = activity
    }
}
