/*
 * Models a reward for display, built either from a RewardDto plus a category name or as a blank
 * placeholder. The DTO constructor turns integer flags into booleans and fills nullable text with
 * defaults.
 */
package com.elberex.core.data

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.services.dto.RewardDto

/**
 * Each caller must supply the fields that have no defaults: name, isAwarded, isLimited,
 * remainCount, isChiefAssignment and chiefName. isChiefAssignment may be null here, but the DTO
 * constructor maps null to 0.
 */
class Reward (
            var id: Int = 0,
            var assignmentId: Int? = 0,
            var name : String,
            var description : String = "",
            var comment: String? = "",
            var icon: ApiFile? = ApiFile("", 0),
            var scores: Int = 0,
            var order: Long? = 0,
            var updatedAt: Long? = 0,
            var isAwarded: Boolean,
            var awardDate: Long? = 0,
            var isNew: Boolean = false,
            var canReject: Boolean = false,
            var categoryId: Int = 0,
            var chiefAvatar: Image? = null,
            var categoryName: String? = "",
            var hideCategory: Boolean = false,
            val isLimited: Boolean,
            var remainCount: Int,
            var isChiefAssignment: Int?,
            val chiefName: String
) {
    companion object {
        const val details = 0
        const val award = 1
        const val revoke = -1
        const val fine = 2
    }

    /**
     * id prefers a positive badgeId: badgeId 3 gives 3, while badgeId 0 with id 12 gives 12.
     * isAwarded needs both assignmentId and awardDate above zero, so assignmentId 7 with awardDate
     * 0 is not awarded. Flags are true only when they equal 1, and hideCategory always starts
     * false.
     */
    constructor(dto: RewardDto, categoryName: String?) : this(
            id = if (dto.badgeId > 0) dto.badgeId else dto.id,
            assignmentId = dto.assignmentId,
            name = dto.name,
            description = dto.description ?: "",
            comment = dto.comment,
            icon = dto.icon,
            scores = dto.scores,
            order = dto.order,
            updatedAt = dto.updatedAt,
            isAwarded = dto.assignmentId > 0 && dto.awardDate > 0,
            awardDate = dto.awardDate,
            isNew = dto.isNew == 1,
            canReject = dto.canReject == 1,
            categoryId = dto.categoryId,
            chiefAvatar = dto.chiefAvatar,
            categoryName = categoryName,
            hideCategory = false,
            isLimited = dto.isLimited == 1,
            remainCount = dto.remainCount,
            isChiefAssignment = dto.isChiefAssignment ?: 0,
            chiefName = dto.chiefName ?: ""

    )

    /**
     * Unlike the primary defaults, this placeholder is marked awarded and new, while every id,
     * count and date is zero.
     */
    constructor() : this(
            id = 0,
            assignmentId = 0,
            name = "",
            description = "",
            comment = "",
            icon = ApiFile("", 0),
            scores = 0,
            order = 0,
            updatedAt = 0,
            isAwarded = true,
            awardDate = 0,
            isNew = true,
            canReject = false,
            categoryId = 0,
            chiefAvatar = null,
            categoryName = "",
            hideCategory = false,
            isLimited = false,
            remainCount = 0,
            isChiefAssignment = 0,
            chiefName = "")

}
