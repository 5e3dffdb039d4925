package com.elberex.tasks.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Payload of `GET tasks/answers/{answer_id}`: the answer under the answers list's names
 * (AnswerDto), the reviewer's comment, and each field of the task (TaskFieldDto's names) with the
 * value sent.
 */
class AnswerDetailResponse(
    val status: String,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("has_comment")
    val hasComment: Int,
    val comment: String?,
    val task: TaskBean,
    val fields: List<Field>?
) {
    class Field(val name: String?, val value: String?)
}
