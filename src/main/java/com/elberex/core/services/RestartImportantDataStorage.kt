package com.elberex.core.services

import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject

/**
 * Where the user was (a link) when the app had to restart for an update, so the next start can
 * return there; "" when there is no such place. It is given once: reading it clears it.
 */
class RestartImportantDataStorage @Inject constructor(private val keyValueStore: KeyValueStore) {

    fun getCurrentPositionBeforeUpdate(): String =
        (keyValueStore.getString(KEY) ?: "").also { keyValueStore.setString(KEY, "") }

    fun saveCurrentPositionBeforeUpdate(position: String) {
        keyValueStore.setString(KEY, position)
    }

    companion object {
        private const val KEY = "position_before_update"
    }
}
