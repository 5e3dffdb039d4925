/*
 * Turns a stored learning-program statistic into the team module's DTO, keeping only its type,
 * start time and status, and leaves the choice of StatusMaterial to the team provider.
 */
package com.elberex.learningprograms.services

import com.elberex.core.data.StatusMaterial
import com.elberex.learningprograms.data.api.response.ProgramMaterialStatisticDto
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterialStatistic
import javax.inject.Inject
import com.elberex.myteam.services.StatusMaterialProvider as TeamStatusMaterialProvider

/**
 * Maps a stored material statistic onto StatusMaterial by the team's rules.
 */
class StatusMaterialProvider @Inject constructor(private val teamProvider: TeamStatusMaterialProvider) {

    /**
     * A null statistic reaches the team provider as null; that provider decides what status null
     * yields.
     */
    fun getStatusMaterial(statistic: LearningProgramMaterialStatistic?): StatusMaterial =
        teamProvider.getStatusMaterial(statistic?.let { ProgramMaterialStatisticDto(it.type, it.startTime, it.status) })
}
