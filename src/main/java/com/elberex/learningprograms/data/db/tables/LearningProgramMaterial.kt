package com.elberex.learningprograms.data.db.tables

import com.elberex.core.data.api.ApiFile
import java.io.Serializable

/**
 * A material of a program section: a file (html, pdf, scorm), a link, videos by quality, or a
 * test with its pass barrier (percent), attempts and points; `statistic` is the user's last result.
 */
class LearningProgramMaterial : Serializable {
    var id: Int = 0
    var name: String = ""
    var type: String = ""
    var html: ApiFile? = null
    var pdf: ApiFile? = null
    var scorm: ApiFile? = null
    var linkValue: MaterialLink? = null
    var video: Map<String, ApiFile?> = emptyMap()
    var customSettings: Map<String, Any?> = emptyMap()
    var statistic: LearningProgramMaterialStatistic? = null
    var hasImageQuestion: Boolean = false
    var openQuestionsCount: Int = 0
    var maxPoints: Int = 0
    var isShowPercent: Boolean = false
    var attemptsLimit: Int = 0
    var isRandomQuestions: Boolean = false
    var testBarrier: Int = 0

    fun getLink(): MaterialLink? = linkValue

    fun hasOpenQuestions(): Boolean = openQuestionsCount > 0

    fun getAttemptsCount(): Int = attemptsLimit
}

/**
 * The address of a link material.
 */
class MaterialLink(val value: String) : Serializable
