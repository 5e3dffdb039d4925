/*
 * Maps server-side progress data onto the shared StatusMaterial enum, so each learning material
 * and each test question gets one display status. The class holds no fields, and its two methods
 * are independent of each other, so they can be called in any order. Both methods return NONE for
 * null input and for any string they do not recognise.
 */
package com.elberex.myteam.services

import com.elberex.core.data.StatusMaterial
import com.elberex.learningprograms.data.api.response.ProgramMaterialStatisticDto
import com.elberex.learningprograms.data.api.response.ProgramMaterialTestUserResultDto

class StatusMaterialProvider {

    /**
     * Null input returns NONE. For html, link and pdf, only startTime is checked: 0 gives NONE and
     * any other value gives SUCCESS, while status is ignored. For test, the status string selects
     * ON_CHECKING, SUCCESS or FAILURE. For video, scorm and any unknown type, only status equal to
     * "completed" gives SUCCESS. For example, type "pdf" with startTime 5 and status "failure"
     * yields SUCCESS.
     */
    fun getStatusMaterial(materialStatistic: ProgramMaterialStatisticDto?): StatusMaterial {
        var result = StatusMaterial.NONE
        materialStatistic?.let {
            when (materialStatistic.type) {
                "html" -> {
                    result = if (materialStatistic.startTime == 0L) {
                        StatusMaterial.NONE
                    } else {
                        StatusMaterial.SUCCESS
                    }
                }
                "link" -> {
                    result = if (materialStatistic.startTime == 0L) {
                        StatusMaterial.NONE
                    } else {
                        StatusMaterial.SUCCESS
                    }
                }
                "test" -> {
                    // String matching here is exact and case-sensitive, so "Completed" or a null
                    // status falls through to NONE.
                    result = when (materialStatistic.status) {
                        "checking" -> {
                            StatusMaterial.ON_CHECKING
                        }
                        "completed" -> {
                            StatusMaterial.SUCCESS
                        }
                        "failure" -> {
                            StatusMaterial.FAILURE
                        }
                        else -> {
                            StatusMaterial.NONE
                        }
                    }
                }
                "pdf" -> {
                    result = if (materialStatistic.startTime == 0L) {
                        StatusMaterial.NONE
                    } else {
                        StatusMaterial.SUCCESS
                    }
                }
                "video" -> {
                    result = if (materialStatistic.status == "completed") {
                        StatusMaterial.SUCCESS
                    } else {
                        StatusMaterial.NONE
                    }
                }
                "scorm" -> {
                    result = if (materialStatistic.status == "completed") {
                        StatusMaterial.SUCCESS
                    } else {
                        StatusMaterial.NONE
                    }
                }
                else -> {
                    result = if (materialStatistic.status == "completed") {
                        StatusMaterial.SUCCESS
                    } else {
                        StatusMaterial.NONE
                    }
                }
            }
        }
        return result
    }

    /**
     * Question results use "success" and "fail", not the "completed" and "failure" strings used
     * for materials, so the two mappings cannot share branches.
     */
    fun getQuestionStatus(question: ProgramMaterialTestUserResultDto?): StatusMaterial {
        return if (question == null) {
            StatusMaterial.NONE
        } else {
            when (question.status) {
                "success" -> {
                    StatusMaterial.SUCCESS
                }
                "fail" -> {
                    StatusMaterial.FAILURE
                }
                else -> {
                    StatusMaterial.NONE
                }
            }
        }
    }

}
