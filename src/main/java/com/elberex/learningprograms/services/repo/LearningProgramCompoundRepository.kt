package com.elberex.learningprograms.services.repo

import com.elberex.core.services.CodeException
import com.elberex.core.services.repository.EmitListener
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.services.LearningProgramsApiService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sends the attempts stored on the device to the server; each one sent is removed from the
 * device.
 */
@Singleton
class LearningProgramCompoundRepository @Inject constructor(
    private val compoundProvider: LearningProgramsCompoundProvider,
    private val apiService: LearningProgramsApiService
) {

    suspend fun updateSaveData(listener: EmitListener<*>, key: LearningProgramsDataRepository.ID) {
        listener.onStart()
        try {
            compoundProvider.getOfflineStatistics(key.id).forEach { stored ->
                val statistic = stored.statistic ?: return@forEach
                val bean = apiService.saveStatistic(statistic)
                bean.error?.let { throw CodeException(it.code) }
                compoundProvider.deleteOfflineStatistics(listOf(stored))
            }
            listener.onCompleted()
        } catch (e: Throwable) {
            listener.onError(e)
        }
    }
}
