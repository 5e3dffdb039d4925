package com.elberex.core.services

/**
 * Runs the full synchronisation of every available module and tells its listeners how it stands.
 */
interface FullSyncService {

    fun addListener(listener: FullSyncListener)

    fun removeListener(listener: FullSyncListener)

    /** Tells the listeners whether a sync is needed now. */
    fun refreshUpdateState()

    fun sync()
}
