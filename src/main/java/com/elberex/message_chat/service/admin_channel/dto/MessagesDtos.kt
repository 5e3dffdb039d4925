package com.elberex.message_chat.service.admin_channel.dto

import com.elberex.core.services.PaginationOffsetDto
import com.elberex.core.services.dto.CommentUserDto
import com.elberex.core.services.dto.MessageDto

/**
 * The admin channel's messages.
 */
class MessageListDto(val messages: List<MessageDto>)

/**
 * One message as the server holds it after a change (a like).
 */
class MessageResponseDto(val message: MessageDto)

/**
 * A page of a message's comments and where it sits among them.
 */
class MessageCommentsDto(val comments: List<MessageCommentDto>?, val meta: MessageCommentsMetaDto?)

class MessageCommentsMetaDto(val pagination: PaginationOffsetDto?)

/**
 * A comment under a message; sendTime in seconds, isNew 1 for a comment not seen yet.
 */
class MessageCommentDto(
    val id: Int,
    val sendTime: Long?,
    val user: CommentUserDto?,
    val text: String?,
    val isNew: Int?
)
