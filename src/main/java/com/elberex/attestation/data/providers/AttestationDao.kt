/*
 * Opens the on-device database named "attestation" at schema version 1 and names the table classes
 * it holds. Each provider of this module is built over this single instance.
 */
package com.elberex.attestation.data.providers

import android.content.Context
import com.elberex.attestation.data.tables.Competency
import com.elberex.attestation.data.tables.CompetencyTestStatistic
import com.elberex.attestation.data.tables.Interview
import com.elberex.attestation.data.tables.InterviewLevel
import com.elberex.attestation.data.tables.InterviewStatistic
import com.elberex.attestation.data.tables.Test
import com.elberex.attestation.data.tables.TestLevel
import com.elberex.attestation.data.tables.TestStatistic
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The "attestation" database: tests, interviews and competencies with their levels and the
 * user's results.
 */
@Singleton
class AttestationDao @Inject constructor(
    @AppContext context: Context
) : AndroidDaoProvider(context, "attestation", null, 1) {

    override fun getTables(): Array<Class<*>> = arrayOf(
        Test::class.java,
        TestLevel::class.java,
        TestStatistic::class.java,
        Interview::class.java,
        InterviewLevel::class.java,
        InterviewStatistic::class.java,
        Competency::class.java,
        CompetencyTestStatistic::class.java
    )
}
