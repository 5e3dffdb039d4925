package com.elberex.core.screens.blocking_message.adapter

import com.elberex.core.data.ComponentData

/**
 * Told when a link inside a blocking message is tapped; isLastMessage when it is the last one.
 */
interface OnDeeplinkClickListener {
    fun onDeeplinkClick(item: ComponentData, isLastMessage: Boolean)
}
