package com.elberex.message_chat.service

import com.elberex.core.events.AppEvent

/**
 * A new admin-channel message has arrived; the message list reloads.
 */
class NewMessageEvent : AppEvent()
