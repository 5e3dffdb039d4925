/*
 * Two singleton DaoExtender providers over the shared AttestationDao, keyed by Int id, for the
 * test table and the test level table.
 */
package com.elberex.attestation.data.providers.test

import com.elberex.attestation.data.providers.AttestationDao
import com.elberex.attestation.data.tables.Test
import com.elberex.attestation.data.tables.TestLevel
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The stored tests.
 */
@Singleton
class TestProvider @Inject constructor(dao: AttestationDao) : DaoExtender<Int, Test>(dao, Test::class.java)

/**
 * The stored test levels; listOrdered in their order.
 */
@Singleton
class TestLevelProvider @Inject constructor(dao: AttestationDao) : DaoExtender<Int, TestLevel>(dao, TestLevel::class.java) {

    /**
     * Sorts a new copy on every read, ascending by order. Equal orders keep their stored sequence.
     */
    val listOrdered: List<TestLevel>
        get() = list.sortedBy { it.order }
}
