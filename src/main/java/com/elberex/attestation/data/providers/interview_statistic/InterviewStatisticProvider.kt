package com.elberex.attestation.data.providers.interview_statistic

import com.elberex.attestation.data.providers.AttestationDao
import com.elberex.attestation.data.tables.InterviewStatistic
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The user's stored interview results.
 */
@Singleton
class InterviewStatisticProvider @Inject constructor(dao: AttestationDao) :
    DaoExtender<Int, InterviewStatistic>(dao, InterviewStatistic::class.java)
