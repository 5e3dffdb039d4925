/*
 * Two singleton DaoExtender providers over the shared AttestationDao, keyed by Int id, for the
 * interview table and the interview level table.
 */
package com.elberex.attestation.data.providers.interview

import com.elberex.attestation.data.providers.AttestationDao
import com.elberex.attestation.data.tables.Interview
import com.elberex.attestation.data.tables.InterviewLevel
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The stored interviews.
 */
@Singleton
class InterviewProvider @Inject constructor(dao: AttestationDao) : DaoExtender<Int, Interview>(dao, Interview::class.java)

/**
 * The stored interview levels; listOrdered in their order.
 */
@Singleton
class InterviewLevelProvider @Inject constructor(dao: AttestationDao) :
    DaoExtender<Int, InterviewLevel>(dao, InterviewLevel::class.java) {

    /**
     * Sorts a new copy on every read, ascending by order. Levels with an equal order keep their
     * stored sequence, because sortedBy is stable.
     */
    val listOrdered: List<InterviewLevel>
        get() = list.sortedBy { it.order }
}
