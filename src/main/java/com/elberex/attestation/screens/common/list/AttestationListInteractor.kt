package com.elberex.attestation.screens.common.list

import com.elberex.core.data.ComponentData
import com.elberex.core.services.repository.EmitListener
import com.elberex.screens.types.base.interactor.Interactor

/**
 * The rows of an attestation list (tests, interviews or competencies): emitted from the device
 * first, then again after a sync with the server.
 */
abstract class AttestationListInteractor : Interactor() {

    abstract suspend fun getItems(listener: EmitListener<List<ComponentData>>)
}
