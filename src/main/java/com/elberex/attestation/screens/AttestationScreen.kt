package com.elberex.attestation.screens

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.attestation.AttestationModuleArguments
import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.ScreenArguments

/**
 * The main screen of AttestationModule; no file describes its content.
 */
class AttestationScreen : PlainScreen<AttestationAndroidRouter>()

/**
 * The module arguments the main screen was opened with.
 */
data class AttestationScreenArguments(val moduleArguments: AttestationModuleArguments) : ScreenArguments
