package com.elberex.learningprograms.data.db.tables

import java.io.Serializable

/**
 * The user's result of one attempt at a material: status ("none", "checking", "completed",
 * "failure"), percent, points, the answers (tests) or the player state (`data`, scorm).
 * `isChecked` is set once a reviewer has checked the open answers.
 */
class LearningProgramMaterialStatistic : Serializable {
    var id: Int = 0
    var type: String = ""
    var attempt: Int = 0
    var startTime: Long = 0
    var results: List<LearningProgramTestUserResult> = emptyList()
    var percent: Int = 0
    var points: Int = 0
    var status: String = "none"
    var data: String? = null
    var isChecked: Boolean = false

    val isChecking: Boolean
        get() = status == "checking"
}

/**
 * The user's answer to one test question: the chosen options, the written answer, its status
 * ("completed", "failure", "checking", "none"), the reviewer's comment and the points it earned.
 */
class LearningProgramTestUserResult(
    val id: Int,
    val userAnswers: List<Int>,
    val customAnswer: String,
    val status: String,
    val comment: String,
    var scores: Int
) : Serializable
