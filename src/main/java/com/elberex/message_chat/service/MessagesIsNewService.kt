package com.elberex.message_chat.service

import com.elberex.message_chat.service.admin_channel.MessagesApiService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Collects the ids of messages seen by the user, to tell the server they are no longer new
 * (`messages/clear-is-new`). Ids the server could not be told of stay for the next send.
 */
@Singleton
class MessagesIsNewService @Inject constructor(private val apiService: MessagesApiService) {

    private val ids = linkedSetOf<Int>()

    fun add(vararg messageIds: Int) {
        ids.addAll(messageIds.toList())
    }

    suspend fun send() {
        val sent = ids.toList()
        try {
            apiService.clearIsNew(sent)
            ids.removeAll(sent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
