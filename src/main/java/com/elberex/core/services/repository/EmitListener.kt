package com.elberex.core.services.repository

/**
 * Follows a load that may emit more than once (stored data first, then the server's): start, each
 * result with its source, an error, the end.
 */
interface EmitListener<T> {

    suspend fun onStart()

    suspend fun onSuccess(data: T, source: Source)

    suspend fun onError(e: Throwable)

    suspend fun onCompleted()
}
