package com.elberex.learningprograms

import com.elberex.core.services.network.NetworkStateProvider
import javax.inject.Inject

/**
 * What the learning programs screens ask of the device: whether it is online.
 */
class LearnProgramContextInteractorService @Inject constructor(
    private val networkStateProvider: NetworkStateProvider
) {

    fun isOnline(): Boolean = networkStateProvider.isConnected
}
