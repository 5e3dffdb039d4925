package com.elberex.core.providers.admin_channel

import com.elberex.core.data.message.MessageBean
import com.elberex.core.providers.MessagesDaoProvider
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The admin-channel messages kept on the device.
 */
@Singleton
class MessagesProvider @Inject constructor(daoProvider: MessagesDaoProvider) :
        DaoExtender<Int, MessageBean>(daoProvider, MessageBean::class.java) {

    /**
     * Ids of the stored messages that are still new.
     */
    fun getIsNewIds(): List<Int> = list.filter { it.isNew }.map { it.id }

    /**
     * Marks the stored message as read, so it no longer blocks the app. Unknown ids are ignored.
     */
    fun unblockMessage(id: Int) {
        getObject(id)?.let {
            it.isBlocked = false
            addObject(it)
        }
    }
}
