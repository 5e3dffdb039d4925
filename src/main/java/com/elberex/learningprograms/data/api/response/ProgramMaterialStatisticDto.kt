package com.elberex.learningprograms.data.api.response

/**
 * A material's statistic as the server sends it: the material type, when it was started (seconds,
 * 0 when never) and its status.
 */
class ProgramMaterialStatisticDto(
    val type: String?,
    val startTime: Long,
    val status: String?
)

/**
 * The server's result of one test question: "success" or "fail".
 */
class ProgramMaterialTestUserResultDto(val status: String?)
