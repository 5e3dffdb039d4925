package com.elberex.learningprograms.services.repo

import com.elberex.learningprograms.data.db.tables.LearningProgramMaterialStatistic
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The last attempt at each test material in this session, so its result screen can show it before
 * the server has it.
 */
@Singleton
class LastAttemptProgramMaterialTestStatisticProvider @Inject constructor() {

    private val lastAttempts = mutableMapOf<Int, LearningProgramMaterialStatistic>()

    fun setCacheLastAttempt(statistic: LearningProgramMaterialStatistic) {
        lastAttempts[statistic.id] = statistic
    }

    fun getCacheLastAttempt(materialId: Int): LearningProgramMaterialStatistic? = lastAttempts[materialId]
}
