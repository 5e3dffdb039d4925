package com.elberex.core.view

import android.os.SystemClock
import android.view.View

/**
 * Passes on the first click and ignores the clicks that follow within the interval (500 ms), so a
 * double tap does not run the action twice.
 */
class ThrottleFirstClickListener(
        private val onClick: (View) -> Unit,
        private val intervalMs: Long = 500
) : View.OnClickListener {

    private var lastClickAt = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < intervalMs) return
        lastClickAt = now
        onClick.invoke(v)
    }
}
