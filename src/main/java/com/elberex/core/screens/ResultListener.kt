package com.elberex.core.screens

/** Receives what a screen opened for a result gives back. */
interface ResultListener<T> {
    fun onResult(result: T)
}
