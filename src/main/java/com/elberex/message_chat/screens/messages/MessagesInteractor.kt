/*
 * Loads messages for a screen, keeps a local copy through MessagesProvider, and turns them into
 * ComponentData for display. Server DTOs pass through networkToDbMapper into MessageBean, and
 * dbToViewMapper then builds the view components, newest first. Like and unlike calls return the
 * updated bean built from the server's answer. clearIsNew reports unread ids to the server before
 * marking the cached copies as read. The blocking flag is written when a load succeeds and is read
 * back by hasBlockinMessages.
 */
package com.elberex.message_chat.screens.messages

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.message.MessageBean
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.core.screens.blocking_message.BlockingMessageDataStorage
import com.elberex.core.services.CodeException
import com.elberex.core.services.dto.MessageDto
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.message_chat.service.MessageDateFormatter
import com.elberex.message_chat.service.MessagesIsNewService
import com.elberex.message_chat.service.admin_channel.MessagesApiService
import com.elberex.screens.types.base.interactor.Interactor
import java.sql.SQLException

class MessagesInteractor : Interactor() {

    private val apiService =
        BaseApp.getApplication().assembly.getInstance(MessagesApiService::class.java)
    private val isNewService =
        BaseApp.getApplication().assembly.getInstance(MessagesIsNewService::class.java)
    internal val dateFormatter =
        BaseApp.getApplication().assembly.getInstance(MessageDateFormatter::class.java)
    private val messagesProvider =
        BaseApp.getApplication().assembly.getInstance(MessagesProvider::class.java)
    private val networkStateProvider =
        BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)
    private val blockingMessageDataStorage =
        BaseApp.getApplication().assembly.getInstance(BlockingMessageDataStorage::class.java)

    /**
     * sendDate is multiplied by 1000 to turn seconds into milliseconds, so 1700000000 becomes
     * 1700000000000, matching the sendDateMs field used for sorting and formatting.
     */
    private val networkToDbMapper: (MessageDto) -> MessageBean = {
        MessageBean(
            it.id,
            it.sendDate * 1000,
            it.text,
            it.imageWide,
            it.allowCommenting,
            it.isCommented,
            it.isLiked,
            it.countComments,
            it.countNewComments,
            it.countLikes,
            it.isNew,
            it.isBlocked, it.unblockText
        )
    }

    private val dbToViewMapper: (MessageBean) -> ComponentData = {
        ComponentData().apply(MessageComponentsBuilder(this, it))
    }

    fun isOnline(): Boolean {
        return networkStateProvider.isConnected
    }

    /**
     * Loads messages from the server and caches them; on any failure falls back
     * to the cached list and returns the error alongside it.
     */
    suspend fun getMessages(): Pair<List<ComponentData>, Throwable?> {
        // This is set only in the catch branch, so a non-null error tells the caller the list came
        // from the cache.
        var throwable: Throwable? = null
        val messages: List<MessageBean> = try {
            apiService
                .getMessages()
                .success.messages
                .let {
                    val list = it.map(networkToDbMapper)
                    // The cache and the blocking flag are written only after the whole response
                    // has mapped without throwing. An exception here, including one from these
                    // writes, also sends control to the cached list.
                    messagesProvider.addList(list)
                    blockingMessageDataStorage.setBlockingMessageFlag(hasBlockedMessages(it))
                    list
                }
        } catch (ex: Throwable) {
            throwable = ex
            messagesProvider.list
        }
        val list = messages
            .sortedByDescending { it.sendDateMs }
            .map(dbToViewMapper)
        return list to throwable
    }

    private fun hasBlockedMessages(list: List<MessageDto>): Boolean {
        return list.any { it.isBlocked == 1 }
    }

    suspend fun setLike(messageId: Int): MessageBean {
        return apiService.sendLike(messageId).run {
            // An error body becomes a CodeException carrying its code; otherwise the updated
            // message from success is mapped into a bean.
            if (error != null) throw CodeException(error.code)
            networkToDbMapper(success.message)
        }
    }

    suspend fun removeLike(messageId: Int): MessageBean {
        return apiService.sendUnlike(messageId).run {
            if (error != null) throw CodeException(error.code)
            networkToDbMapper(success.message)
        }
    }

    @Throws(SQLException::class)
    suspend fun clearIsNew(): Boolean {
        val ids = messagesProvider.getIsNewIds()
        // Returns false without any network call when no cached message is new.
        if (ids.isEmpty()) return false
        isNewService.add(*ids.toIntArray())
        isNewService.send()
        // Cached messages are marked read only after send() returns without throwing, so a failed
        // send leaves them new for the next try.
        messagesProvider.addList(messagesProvider.list.filter { it.isNew }.onEach { it.isNew = false })
        return true
    }

    fun hasBlockinMessages(): Boolean {
        return blockingMessageDataStorage.hasBlockingMessage()
    }

}
