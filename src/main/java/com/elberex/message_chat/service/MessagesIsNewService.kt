package com.elberex.message_chat.service

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Collects the ids of messages seen by the user, to tell the server they are no longer new. The
 * server has no endpoint for this yet, so send() keeps the ids until one does.
 */
@Singleton
class MessagesIsNewService @Inject constructor() {

    private val ids = linkedSetOf<Int>()

    fun add(vararg messageIds: Int) {
        ids.addAll(messageIds.toList())
    }

    fun send() {
    }
}
