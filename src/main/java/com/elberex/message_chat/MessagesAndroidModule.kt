package com.elberex.message_chat

import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.screens.assembly.Assembly

/**
 * The messages module: its router opens the main screen; link arguments, when given, go to the
 * router before the start.
 */
class MessagesAndroidModule(
    router: MessagesChatAndroidRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<MessagesChatAndroidRouter, MessagesModuleArguments>(router, assembly, eventBus) {

    @Suppress("EmptyFunctionBlock")
    override fun build() {
    }

    override fun getId(): Int = MODULE_ID

    override fun beforeStart() {
        super.beforeStart()
        arguments?.let { router.handleModuleArguments(it) }
    }

    companion object {
        const val MODULE_ID = 43792
        const val LINK = "messages"
    }
}
