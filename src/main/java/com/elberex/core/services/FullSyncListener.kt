package com.elberex.core.services

/**
 * Told how the full synchronisation stands: not needed, finished, failed (a retry is needed) or
 * stopped by a network error.
 */
interface FullSyncListener {

    fun onSyncNotNeeded()

    fun onSyncFinished()

    fun onSyncFailed()

    fun onSyncError()
}
