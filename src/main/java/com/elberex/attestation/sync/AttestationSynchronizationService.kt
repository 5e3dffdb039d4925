package com.elberex.attestation.sync

import com.elberex.core.services.synchronization.UpdateListener
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Brings the stored tests, interviews and competencies up to date with the server, on the calling
 * thread. The server has no attestation endpoints yet, so the listener hears the error.
 */
@Singleton
class AttestationSynchronizationService @Inject constructor() {

    fun syncBlocking(listener: UpdateListener) {
        listener.onError(UnsupportedOperationException("The server offers no attestation data"))
    }
}
