package com.elberex.message_chat

import com.elberex.modules.ModuleArguments

/**
 * Opens the messages module; `tab` is the index of the tab to show (the first without one).
 */
data class MessagesModuleArguments(val tab: Int = 0) : ModuleArguments
