package com.elberex.services

import android.content.Context
import com.elberex.authorization.AuthModule
import com.elberex.core.services.FullSyncListener
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.synchronization.SyncProgressListener
import com.elberex.screens.android.di.AppContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The full synchronisation through the auth module's shared sync. A sync is needed after one that
 * failed, until one finishes; a network failure is reported as an error, any other as a failure.
 */
@Singleton
class FullSynchronizationService @Inject constructor(
    @AppContext private val context: Context
) : FullSyncService {

    private val listeners = mutableListOf<FullSyncListener>()
    private var syncNeeded = false

    override fun addListener(listener: FullSyncListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: FullSyncListener) {
        listeners.remove(listener)
    }

    override fun refreshUpdateState() {
        listeners.toList().forEach { if (syncNeeded) it.onSyncFailed() else it.onSyncNotNeeded() }
    }

    override fun sync() {
        AuthModule.startUpdate(context, object : SyncProgressListener {
            override fun onProgress(done: Int, total: Int) {}

            override fun onFinish() {
                syncNeeded = false
                listeners.toList().forEach { it.onSyncFinished() }
            }

            override fun onError(e: Exception) {
                syncNeeded = true
                listeners.toList().forEach { if (e is IOException) it.onSyncError() else it.onSyncFailed() }
            }
        })
    }
}
