package com.elberex.attestation.screens

import com.elberex.R
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.attestation.AttestationModuleArguments
import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.ScreenArguments

/**
 * The main screen of AttestationModule; no file describes its content. It leads to the lists of
 * tests, interviews and competencies.
 */
class AttestationScreen : PlainScreen<AttestationAndroidRouter>() {

    override fun actions(router: AttestationAndroidRouter): List<Pair<String, () -> Unit>> = listOf(
        view.context.getString(R.string.attestation_tests) to router::startTestsScreen,
        view.context.getString(R.string.attestation_interviews) to router::startInterviewsScreen,
        view.context.getString(R.string.attestation_competencies) to router::startCompetenciesScreen
    )
}

/**
 * The module arguments the main screen was opened with.
 */
data class AttestationScreenArguments(val moduleArguments: AttestationModuleArguments) : ScreenArguments
