package com.elberex.attestation.data.providers.test_statistic

import com.elberex.attestation.data.providers.AttestationDao
import com.elberex.attestation.data.tables.TestStatistic
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The user's stored test results.
 */
@Singleton
class TestStatisticProvider @Inject constructor(dao: AttestationDao) :
    DaoExtender<Int, TestStatistic>(dao, TestStatistic::class.java)
