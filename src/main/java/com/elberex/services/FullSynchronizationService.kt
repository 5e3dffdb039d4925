package com.elberex.services

import android.content.Context
import com.elberex.authorization.AuthModule
import com.elberex.core.services.FullSyncListener
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.synchronization.CoreSynchronizationService
import com.elberex.core.services.synchronization.SyncProgressListener
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.android.di.AppContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The full synchronisation through the auth module's shared sync. A sync is needed after one that
 * failed, the one at start too, until one finishes; a network failure is reported as an error,
 * any other as a failure.
 */
@Singleton
class FullSynchronizationService @Inject constructor(
    @AppContext private val context: Context,
    private val keyValueStore: KeyValueStore
) : FullSyncService {

    private val listeners = mutableListOf<FullSyncListener>()

    override fun addListener(listener: FullSyncListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: FullSyncListener) {
        listeners.remove(listener)
    }

    override fun refreshUpdateState() {
        val syncNeeded = keyValueStore.getBoolean(CoreSynchronizationService.SYNC_NEEDED)
        listeners.toList().forEach { if (syncNeeded) it.onSyncFailed() else it.onSyncNotNeeded() }
    }

    override fun sync() {
        AuthModule.startUpdate(context, object : SyncProgressListener {
            override fun onProgress(done: Int, total: Int) {}

            override fun onFinish() {
                listeners.toList().forEach { it.onSyncFinished() }
            }

            override fun onError(e: Exception) {
                listeners.toList().forEach { if (e is IOException) it.onSyncError() else it.onSyncFailed() }
            }
        })
    }
}
