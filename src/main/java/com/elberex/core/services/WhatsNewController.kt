package com.elberex.core.services

import com.elberex.core.data.api.Image
import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject

/**
 * The "What's new" note shown once after an update, until the user reads it: its text and image.
 */
class WhatsNewController @Inject constructor(private val keyValueStore: KeyValueStore) {

    class WhatsNewMessage(val text: String, val image: Image?)

    fun setWhatsNewText(text: String) {
        keyValueStore.setString(KEY, text)
    }

    /** Null when there is nothing new to show. */
    fun getWhatsNewMessage(): WhatsNewMessage? =
        keyValueStore.getString(KEY)?.takeIf { it.isNotEmpty() }?.let { WhatsNewMessage(it, null) }

    fun clearWhatsNewText() {
        keyValueStore.setString(KEY, null)
    }

    companion object {
        private const val KEY = "whats_new_text"
    }
}
