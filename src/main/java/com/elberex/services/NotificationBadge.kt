package com.elberex.services

import android.util.Log

/**
 * The count on the app's launcher icon. Launchers take it in their own ways; here it is kept and
 * logged.
 */
object NotificationBadge {

    @JvmStatic
    var count: Int = 0
        private set

    @JvmStatic
    fun applyCount(count: Int) {
        this.count = count
        Log.i("NotificationBadge", "count $count")
    }
}
