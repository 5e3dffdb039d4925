package com.elberex.attestation.data.providers.competencies

import com.elberex.attestation.data.providers.AttestationDao
import com.elberex.attestation.data.tables.Competency
import com.elberex.attestation.data.tables.CompetencyTestStatistic
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The stored competencies.
 */
@Singleton
class CompetenciesProvider @Inject constructor(dao: AttestationDao) :
    DaoExtender<Int, Competency>(dao, Competency::class.java)

/**
 * The user's stored competency test results.
 */
@Singleton
class CompetenciesTestStatisticProvider @Inject constructor(dao: AttestationDao) :
    DaoExtender<Int, CompetencyTestStatistic>(dao, CompetencyTestStatistic::class.java)
