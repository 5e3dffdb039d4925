/*
 * Task model from the API with answer limits, review flags, texts, image and form fields, all
 * nullable except id and isNew; LimitTypeDay is the limit key shared with the string provider.
 */
package com.elberex.tasks.data.api.response

import com.elberex.core.data.api.Image

class TaskDto(
    val id: Int,
    val name: String?,
    val description: String?,
    val isNew: Int,
    val answersLimitType: String?,
    val isAnswersLimitReached: Int?,
    val answersCount: Int?,
    val answersLimit: Int?,
    val isCheckRequired: Int?,
    val submitForReviewText: String?,
    val successfulCompletionText: String?,
    val image: Image?,
    val fields: List<TaskFieldDto>?
) {
    companion object {
        const val LimitTypeDay = "day"
    }
}
