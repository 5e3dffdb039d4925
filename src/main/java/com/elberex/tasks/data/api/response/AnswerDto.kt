/*
 * Gson model of one answer: snake_case JSON keys map to camelCase fields, flags arrive as
 * integers, and the answered task is nested.
 */
package com.elberex.tasks.data.api.response

import com.google.gson.annotations.SerializedName

class AnswerDto (
    val id: Int,
    val status: String,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("has_comment")
    val hasComment: Int,
    @SerializedName("has_status_changed")
    val hasStatusChanged: Int,
    val task: TaskBean
)
