package com.elberex.attestation.data.api

import com.elberex.attestation.data.tables.Competency
import com.elberex.attestation.data.tables.CompetencyTestStatistic
import com.elberex.attestation.data.tables.Interview
import com.elberex.attestation.data.tables.InterviewLevel
import com.elberex.attestation.data.tables.InterviewStatistic
import com.elberex.attestation.data.tables.Test
import com.elberex.attestation.data.tables.TestLevel
import com.elberex.attestation.data.tables.TestStatistic

/**
 * Answer of `GET evaluations/tests`: the levels, their tests and the user's results.
 */
class TestsResponse(val levels: List<TestLevel>, val tests: List<Test>, val results: List<TestStatistic>)

/**
 * Answer of `GET evaluations/interviews`: the levels, their interviews and the user's results.
 */
class InterviewsResponse(
    val levels: List<InterviewLevel>,
    val interviews: List<Interview>,
    val results: List<InterviewStatistic>
)

/**
 * Answer of `GET evaluations/competencies`: the competencies and the user's results.
 */
class CompetenciesResponse(val competencies: List<Competency>, val results: List<CompetencyTestStatistic>)
