/*
 * Builds the list of cards for the blocking-message screen and handles unblocking and storing
 * messages. A "what's new" card comes first when the controller has one. Blocking messages follow,
 * read from the local store when offline or fetched from the server when online. Each message
 * becomes a ComponentData holding an id, image, description, title and category. Unblocking has a
 * server call and a local-store call that callers invoke separately, and setNoBlockingMessageFlag
 * resets both the what's-new text and the stored blocking flag.
 */
package com.elberex.core.screens.blocking_message

import com.elberex.core.app.BaseApp
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsNewCountComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.api.Image
import com.elberex.core.providers.BlockingMessageProvider
import com.elberex.core.providers.BlockingSimpleMessageDto
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.core.services.WhatsNewController
import com.elberex.core.services.dto.MessageDto
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.utils.CoreStringProvider
import com.elberex.screens.types.base.interactor.Interactor

/**
 * Every dependency is fetched from the application assembly when the object is constructed, so the
 * assembly must already provide these types.
 */
class BlockingMessageInteractor : Interactor() {

    private val messageApiService: MessagesApiService =
        BaseApp.getApplication().assembly.getInstance(MessagesApiService::class.java)
    private val networkStateProvider: NetworkStateProvider =
        BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)
    private val blockingMessageDataStorage: BlockingMessageDataStorage =
        BaseApp.getApplication().assembly.getInstance(BlockingMessageDataStorage::class.java)
    private val messagesProvider: MessagesProvider =
        BaseApp.getApplication().assembly.getInstance(MessagesProvider::class.java)
    private val blockingMessageProvider: BlockingMessageProvider =
        BaseApp.getApplication().assembly.getInstance(BlockingMessageProvider::class.java)
    private val coreStringProvider: CoreStringProvider =
        BaseApp.getApplication().assembly.getInstance(CoreStringProvider::class.java)
    private val whatsNewController: WhatsNewController =
        BaseApp.getApplication().assembly.getInstance(WhatsNewController::class.java)

    fun isOnline(): Boolean = networkStateProvider.isConnected()

    /**
     * Example: a what's-new message plus server messages with ids 3 and 7 give [what's new, 7, 3],
     * and each card gets a count of 3. Only the server request uses scope.
     */
    suspend fun getBlockingMessages(scope: String): List<ComponentData> {
        val blockingMessages = mutableListOf<ComponentData>()
        val whatsNewMessage = whatsNewController.getWhatsNewMessage()
        // Добавляем "Что нового"
        if (whatsNewMessage != null) {
            blockingMessages.add(ComponentData {
                // изображение "Что нового"
                whatsNewMessage.image?.let { image ->
                    +ImageComponent(image)
                }
                // заголовок "Что нового"
                +TitleComponent(coreStringProvider.readDoneString)
                // текст "Что нового"
                +DescriptionComponent(whatsNewMessage.text)
                // категория "Что нового"
                +CategoryComponent(coreStringProvider.updateMessageString)
            })
        }
        // Добавляем блокирующие уведомления
        try {
            if (!isOnline()) {
                // When offline, the stored flag gates everything. If it is false, no blocking
                // cards are added even if the provider still holds blocked messages.
                if (blockingMessageDataStorage.hasBlockingMessage()) {
                    // Если в БД найдено блокирующее уведомление - выводим его
                    val blockingMessageBeans = messagesProvider.list
                        .sortedByDescending { it.id }
                        .filter { it.isBlocked }
                    // Sorting by id in descending order before filtering puts the highest id
                    // first. A missing image is replaced with an empty Image, so every stored card
                    // carries an ImageComponent.
                    val storedMessages = blockingMessageBeans
                        .map {
                            ComponentData().apply {
                                this += IdComponent(it.id)
                                this += ImageComponent(it.image ?: Image())
                                this += DescriptionComponent(it.text)
                                this += TitleComponent(it.unblockText)
                                this += CategoryComponent(coreStringProvider.importantMessageString)
                            }
                        }
                    blockingMessages.addAll(storedMessages)
                }
            } else {
                // Запрашиваем блокирующие уведомления с сервера
                val blockingMessagesDto = messageApiService.getBlockingMessages(scope)
                // If success or its messages list is null, nothing is added. Server cards use the
                // wide image, and a null text becomes an empty string.
                val messages: List<MessageDto>? =
                    blockingMessagesDto.success?.messages
                messages?.let {
                    it
                        .sortedByDescending { message -> message.id }
                        .map { message ->
                        ComponentData().apply {
                            this += IdComponent(message.id)
                            this += ImageComponent(message.imageWide ?: Image())
                            this += DescriptionComponent(message.text ?: "")
                            this += TitleComponent(message.unblockText)
                            this += CategoryComponent(coreStringProvider.importantMessageString)
                        }
                    }.let { items -> blockingMessages.addAll(items) }
                }
            }
        } catch (throwable: Throwable) {
            // Ошибку только логируем, уже собранные сообщения возвращаются
            throwable.printStackTrace()
        }
        // Указываем общее кол-во сообщений
        blockingMessages.forEach { it += IsNewCountComponent(blockingMessages.size) }

        // The count attached to each card is the final list size, so it includes the what's-new
        // card. If an exception is thrown, the count covers only the cards collected before the
        // throw.
        return blockingMessages
    }

    /**
     * Unblocks the message on the server only. The local store is updated separately through
     * unblockMessageDb.
     */
    suspend fun unblockMessageNetwork(messageId: Int) {
        messageApiService.unblockMessage(messageId)
    }

    /**
     * Marks the message as unblocked in the local provider, which the offline path reads from.
     */
    fun unblockMessageDb(messageId: Int) {
        messagesProvider.unblockMessage(messageId)
    }

    /**
     * Clears the what's-new text and sets the stored flag to false. After this, the offline path
     * skips stored blocking messages and the what's-new card no longer appears, provided the
     * controller returns nothing once its text is cleared.
     */
    fun setNoBlockingMessageFlag() {
        whatsNewController.clearWhatsNewText()
        blockingMessageDataStorage.setBlockingMessageFlag(false)
    }

    /**
     * Hands the DTO to the blocking-message provider for storage. This method does not change the
     * stored blocking flag.
     */
    fun addBlockingMessageToDb(blockingSimpleMessageDto: BlockingSimpleMessageDto) {
        blockingMessageProvider.addObject(blockingSimpleMessageDto)
    }
}
