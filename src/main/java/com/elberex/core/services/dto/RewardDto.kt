/*
 * A Gson-mapped reward record. @SerializedName maps snake_case JSON keys onto camelCase
 * properties, while unannotated ones such as name, scores and order must match the JSON key
 * exactly. Flags are Int, and most fields are var so they can be changed after parsing, while id
 * and the last four fields are val.
 */
package com.elberex.core.services.dto

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class RewardDto(
    val id: Int,
    @SerializedName("assignment_id") var assignmentId: Int,
    @SerializedName("badge_id") var badgeId: Int,
    var name: String,
    var description: String?,
    var icon: ApiFile?,
    var scores: Int,
    @SerializedName("updated_at") var updatedAt: Long,
    var order: Long,
    var comment: String?,
    @SerializedName("award_date") var awardDate: Long,
    @SerializedName("is_new") var isNew: Int,
    @SerializedName("can_reject") var canReject: Int,
    @SerializedName("category_id") var categoryId: Int,
    @SerializedName("chief_avatar") var chiefAvatar: Image?,
    @SerializedName("is_limited") val isLimited: Int,
    @SerializedName("remain_count") val remainCount: Int,
    @SerializedName("is_chief_assignment") val isChiefAssignment: Int?,
    @SerializedName("chief_name") val chiefName: String?
)
