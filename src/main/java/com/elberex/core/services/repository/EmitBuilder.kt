/*
 * Each setter swaps one callback and returns the builder for chaining; build wraps them as an
 * EmitListener whose data is untyped, so an onSuccess block must cast it.
 */
package com.elberex.core.services.repository

/**
 * Builds an [EmitListener] from the callbacks given; a callback not given does nothing, except
 * errors, which are printed.
 */
class EmitBuilder {

    private var start: suspend () -> Unit = {}
    private var success: suspend (Any?, Source) -> Unit = { _, _ -> }
    private var error: suspend (Throwable) -> Unit = { it.printStackTrace() }
    private var completed: suspend () -> Unit = {}

    fun onStart(block: suspend () -> Unit) = apply { start = block }

    fun onSuccess(block: suspend (Any?, Source) -> Unit) = apply { success = block }

    fun onError(block: suspend (Throwable) -> Unit) = apply { error = block }

    fun onCompleted(block: suspend () -> Unit) = apply { completed = block }

    /**
     * The object reads the builder's fields on every call, not at build time, so a callback set
     * after build still replaces the one the listener runs.
     */
    fun build(): EmitListener<Any?> = object : EmitListener<Any?> {
        override suspend fun onStart() = start()
        override suspend fun onSuccess(data: Any?, source: Source) = success(data, source)
        override suspend fun onError(e: Throwable) = error(e)
        override suspend fun onCompleted() = completed()
    }
}
