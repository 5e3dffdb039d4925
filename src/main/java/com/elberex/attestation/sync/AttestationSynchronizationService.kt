/*
 * Fetches tests, interviews and competencies from AttestationApiService, then writes each part
 * into its own provider. It reports the outcome to the UpdateListener through either onError with
 * the exception or onEndUpdate after all the writes.
 */
package com.elberex.attestation.sync

import com.elberex.attestation.data.api.AttestationApiService
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.data.providers.interview.InterviewLevelProvider
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test.TestLevelProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.core.services.synchronization.UpdateListener
import kotlinx.coroutines.runBlocking
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Brings the stored tests, interviews and competencies up to date with the server, on the calling
 * thread: all three are fetched before any stored row is replaced, so a failed call keeps them.
 */
@Singleton
class AttestationSynchronizationService @Inject constructor(
    private val apiService: AttestationApiService,
    private val testLevelProvider: TestLevelProvider,
    private val testProvider: TestProvider,
    private val testStatisticProvider: TestStatisticProvider,
    private val interviewLevelProvider: InterviewLevelProvider,
    private val interviewProvider: InterviewProvider,
    private val interviewStatisticProvider: InterviewStatisticProvider,
    private val competenciesProvider: CompetenciesProvider,
    private val competenciesTestStatisticProvider: CompetenciesTestStatisticProvider
) {

    fun syncBlocking(listener: UpdateListener) {
        try {
            // runBlocking runs the suspend API calls on the caller's thread and blocks it until
            // all requests and writes finish, so callers need a thread that may block.
            runBlocking {
                // The three requests run one after another, not in parallel. A failure in any of
                // them throws before the first write.
                val tests = apiService.getTests()
                val interviews = apiService.getInterviews()
                val competencies = apiService.getCompetencies()
                // Each set is its own call, so if a later write throws, the tables already set
                // stay replaced while the listener still gets onError.
                testLevelProvider.set(tests.levels)
                testProvider.set(tests.tests)
                testStatisticProvider.set(tests.results)
                interviewLevelProvider.set(interviews.levels)
                interviewProvider.set(interviews.interviews)
                interviewStatisticProvider.set(interviews.results)
                competenciesProvider.set(competencies.competencies)
                competenciesTestStatisticProvider.set(competencies.results)
            }
        } catch (e: Exception) {
            // The return keeps onEndUpdate for the success path only.
            listener.onError(e)
            return
        }
        // This call sits outside the try, so an exception thrown by the listener itself is not
        // reported back through onError.
        listener.onEndUpdate()
    }
}
