/*
 * Holds one message as received. Flags such as isNew, isLiked, isCommented, isBlocked and
 * allowCommenting are Int rather than Boolean, and the times are Long values.
 */
package com.elberex.core.services.dto

import com.elberex.core.data.api.Image

class MessageDto(
    val id: Int,
    val order: Int,
    val text: String?,
    val title: String?,
    val isNew: Int,
    val activatedAt: Long,
    val imageWide: Image?,
    val sendDate: Long,
    val allowCommenting: Int,
    val countLikes: Int,
    val isLiked: Int,
    val countComments: Int,
    val countNewComments: Int,
    val isCommented: Int,
	val isBlocked: Int,
	val unblockText: String
)
