package com.elberex.reminder

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started after sign-in for the user's material reminders. No reminder is scheduled yet, so each
 * start ends the service.
 */
class ReminderService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
