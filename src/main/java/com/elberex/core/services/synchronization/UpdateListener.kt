package com.elberex.core.services.synchronization

/**
 * Told how one module's data update ended.
 */
interface UpdateListener {

    fun onEndUpdate()

    fun onError(e: Exception)
}
