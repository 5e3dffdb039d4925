package com.elberex.message_chat

import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.module.ElberexModule
import com.elberex.core.providers.BlockingMessageProvider
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.core.screens.blocking_message.MessagesApiService
import com.elberex.core.services.synchronization.ModuleSynchronizable
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.downloadable.Downloadable
import com.elberex.message_chat.screens.messages.MessagesInteractor
import com.elberex.screens.assembly.Assembly
import kotlinx.coroutines.runBlocking

/**
 * The messages module: its router opens the main screen; link arguments, when given, go to the
 * router before the start. In the shared sync it sends the blocking messages read offline.
 */
class MessagesAndroidModule(
    router: MessagesChatAndroidRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<MessagesChatAndroidRouter, MessagesModuleArguments>(router, assembly, eventBus), ModuleSynchronizable {

    @Suppress("EmptyFunctionBlock")
    override fun build() {
    }

    override fun getId(): Int = MODULE_ID

    /**
     * The messages the device holds as new.
     */
    override fun recalculateNewMaterialsCount(): Int = assembly.getInstance(MessagesProvider::class.java).getIsNewIds().size

    override fun beforeStart() {
        super.beforeStart()
        arguments?.let { router.handleModuleArguments(it) }
    }

    /**
     * Unblocks on the server each blocking message whose OK was pressed offline, and forgets each
     * one the server has answered; one that does not reach it fails the sync and stays. Then it
     * stores the messages, whose new ones the drawer counts.
     */
    override fun syncData(listener: UpdateListener?) {
        val provider = assembly.getInstance(BlockingMessageProvider::class.java)
        val apiService = assembly.getInstance(MessagesApiService::class.java)
        try {
            runBlocking {
                for (message in provider.list) {
                    apiService.unblockMessage(message.id)
                    provider.deleteListObjects(listOf(message))
                }
                MessagesInteractor().getMessages()
            }
            eventBus.fireEvent(CoreEvents.IsNewChanged(MODULE_ID))
            listener?.onEndUpdate()
        } catch (e: Exception) {
            listener?.onError(e)
        }
    }

    override fun getDataForPreload(): List<Downloadable> = emptyList()

    companion object {
        const val MODULE_ID = 43792
        const val LINK = "messages"
    }
}
