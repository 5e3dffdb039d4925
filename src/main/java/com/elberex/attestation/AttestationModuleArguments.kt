package com.elberex.attestation

import com.elberex.modules.ModuleArguments

/**
 * Opens the attestation module on a screen ("tests" or "interviews") with an action ("show") for
 * the item with this id.
 */
data class AttestationModuleArguments(
    val id: Int,
    val screen: String,
    val action: String,
    val skipHomeScreen: Boolean
) : ModuleArguments
