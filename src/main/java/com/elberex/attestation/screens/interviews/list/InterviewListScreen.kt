/*
 * The interviews list screen: the shared attestation list over InterviewListInteractor, titled.
 */
package com.elberex.attestation.screens.interviews.list

import com.elberex.R
import com.elberex.attestation.screens.common.list.AttestationListScreen

class InterviewListScreen : AttestationListScreen(InterviewListInteractor(), R.string.attestation_interviews)
