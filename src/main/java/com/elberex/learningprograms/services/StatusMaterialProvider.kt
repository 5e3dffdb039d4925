package com.elberex.learningprograms.services

import com.elberex.core.data.StatusMaterial
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterialStatistic
import javax.inject.Inject

/**
 * Maps a stored material statistic onto StatusMaterial, by the same rules as the team's
 * provider: html, link and pdf are done once started; tests go by "checking", "completed" and
 * "failure"; other types are done when "completed". No statistic is NONE.
 */
class StatusMaterialProvider @Inject constructor() {

    fun getStatusMaterial(statistic: LearningProgramMaterialStatistic?): StatusMaterial {
        statistic ?: return StatusMaterial.NONE
        return when (statistic.type) {
            "html", "link", "pdf" -> if (statistic.startTime == 0L) StatusMaterial.NONE else StatusMaterial.SUCCESS
            "test" -> when (statistic.status) {
                "checking" -> StatusMaterial.ON_CHECKING
                "completed" -> StatusMaterial.SUCCESS
                "failure" -> StatusMaterial.FAILURE
                else -> StatusMaterial.NONE
            }
            else -> if (statistic.status == "completed") StatusMaterial.SUCCESS else StatusMaterial.NONE
        }
    }
}
