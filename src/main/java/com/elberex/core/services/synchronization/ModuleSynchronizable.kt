package com.elberex.core.services.synchronization

import com.elberex.downloadable.Downloadable

/**
 * A module whose data the shared synchronisation updates: [syncData] updates it (blocking, telling
 * the listener how it ended) and [getDataForPreload] lists the files to download with it.
 */
interface ModuleSynchronizable {

    fun syncData(listener: UpdateListener?)

    fun getDataForPreload(): List<@JvmWildcard Downloadable>
}
