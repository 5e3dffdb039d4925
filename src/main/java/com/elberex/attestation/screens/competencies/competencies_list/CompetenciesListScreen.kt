/*
 * The competencies list screen: the shared attestation list over CompetenciesListInteractor, with
 * its title.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import com.elberex.R
import com.elberex.attestation.screens.common.list.AttestationListScreen

class CompetenciesListScreen : AttestationListScreen(CompetenciesListInteractor(), R.string.attestation_competencies)
