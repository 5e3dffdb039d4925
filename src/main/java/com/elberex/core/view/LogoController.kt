package com.elberex.core.view

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Singleton

/**
 * Shows or hides the company logo (the app's logo, else its icon) in the action bar of the
 * attached activity.
 */
@Singleton
class LogoController {

    private var activity: Activity? = null

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    fun detachActivity() {
        activity = null
    }

    fun showCompanyLogo() {
        val activity = activity as? AppCompatActivity ?: return
        val actionBar = activity.supportActionBar ?: return
        val info = activity.applicationInfo
        actionBar.setLogo(if (info.logo != 0) info.logo else info.icon)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayUseLogoEnabled(true)
    }

    fun hideLogo() {
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar ?: return
        actionBar.setDisplayUseLogoEnabled(false)
        actionBar.setDisplayShowHomeEnabled(false)
    }
}
