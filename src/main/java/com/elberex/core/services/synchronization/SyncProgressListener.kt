package com.elberex.core.services.synchronization

/**
 * Follows the shared synchronisation on the main thread: progress after each step (configuration,
 * then each module), then either the end or the error that stopped it.
 */
interface SyncProgressListener {

    fun onProgress(done: Int, total: Int)

    fun onFinish()

    fun onError(e: Exception)
}
