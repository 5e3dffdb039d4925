package com.elberex.core.services.auth

import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject

/**
 * Whether the user has accepted the licence agreement; forgotten on logout.
 */
class LicenseStorage @Inject constructor(private val keyValueStore: KeyValueStore) {

    fun isLicenseAccepted(): Boolean = keyValueStore.getBoolean(KEY)

    fun setLicenseAccepted() {
        keyValueStore.setBoolean(KEY, true)
    }

    fun deleteConfig() {
        keyValueStore.setBoolean(KEY, false)
    }

    companion object {
        private const val KEY = "license_accepted"
    }
}
