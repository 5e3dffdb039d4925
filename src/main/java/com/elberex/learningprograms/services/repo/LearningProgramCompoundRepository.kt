package com.elberex.learningprograms.services.repo

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.repository.EmitListener
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.services.LearningProgramsApiService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the server's programs on the device, and sends the attempts stored on the device to the
 * server; each one sent is removed from the device.
 */
@Singleton
class LearningProgramCompoundRepository @Inject constructor(
    private val compoundProvider: LearningProgramsCompoundProvider,
    private val apiService: LearningProgramsApiService,
    private val errorChecker: ErrorChecker
) {

    suspend fun updatePrograms() {
        compoundProvider.setPrograms(apiService.getRetrofitService().getPrograms().successOrThrow())
    }

    /**
     * Stores the program from the server with the questions of its tests, and returns it.
     */
    suspend fun updateProgram(id: Int): LearningProgram {
        val program = apiService.getRetrofitService().getProgram(id).successOrThrow()
        program.sections.orEmpty().flatMap { it.materials.orEmpty() }.filter { it.type == "test" }.forEach {
            compoundProvider.setQuestions(it.id, apiService.getRetrofitService().getQuestions(it.id).successOrThrow())
        }
        compoundProvider.addProgram(program)
        return program
    }

    suspend fun updateSaveData(listener: EmitListener<*>, key: LearningProgramsDataRepository.ID) {
        listener.onStart()
        try {
            compoundProvider.getOfflineStatistics(key.id).forEach { stored ->
                val statistic = stored.statistic ?: return@forEach
                apiService.saveStatistic(statistic).successOrThrow()
                compoundProvider.deleteOfflineStatistics(listOf(stored))
            }
            listener.onCompleted()
        } catch (e: Throwable) {
            listener.onError(e)
        }
    }

    private fun <S> BaseElberexBean<S, *>.successOrThrow(): S = also { errorChecker.checkError(it) }.success
}
