package com.elberex.core.screens.blocking_message

import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject

/**
 * Whether the user has blocking messages to read (the server says so at sign-in and with the
 * messages); kept across restarts.
 */
class BlockingMessageDataStorage @Inject constructor(private val keyValueStore: KeyValueStore) {

    fun hasBlockingMessage(): Boolean = keyValueStore.getInt(KEY, 0) == 1

    fun setBlockingMessageFlag(hasBlockingMessage: Boolean) {
        keyValueStore.setInt(KEY, if (hasBlockingMessage) 1 else 0)
    }

    companion object {
        private const val KEY = "has_blocking_message"
    }
}
