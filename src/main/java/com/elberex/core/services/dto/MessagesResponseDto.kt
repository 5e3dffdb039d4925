package com.elberex.core.services.dto

/**
 * A page of admin-channel messages.
 */
class MessagesResponseDto(val messages: List<MessageDto>?)
