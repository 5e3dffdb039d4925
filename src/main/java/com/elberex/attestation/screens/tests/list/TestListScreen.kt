/*
 * The tests list screen: the shared attestation list over TestListInteractor, titled.
 */
package com.elberex.attestation.screens.tests.list

import com.elberex.R
import com.elberex.attestation.screens.common.list.AttestationListScreen

class TestListScreen : AttestationListScreen(TestListInteractor(), R.string.attestation_tests)
