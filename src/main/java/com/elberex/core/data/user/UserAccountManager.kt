/*
 * Keeps the last typed login and one saved account in the key/value store under four fixed keys.
 * saveAccount writes login, password and choice together, getLastAccount reads them back, and
 * removeAccount overwrites them.
 */
package com.elberex.core.data.user

import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Remembers the last login typed on this device and the account (login, password and the
 * "save password" choice) saved for it.
 */
@Singleton
class UserAccountManager @Inject constructor(private val keyValueStore: KeyValueStore) {

    /**
     * Stored under its own key, apart from the saved account.
     */
    var lastLogin: String?
        get() = keyValueStore.getString(KEY_LAST_LOGIN)
        set(value) = keyValueStore.setString(KEY_LAST_LOGIN, value)

    fun saveAccount(login: String?, password: String?, savePassword: Boolean) {
        keyValueStore.setString(KEY_LOGIN, login)
        keyValueStore.setString(KEY_PASSWORD, password)
        // The "save password" choice is kept as an int: 1 for true, 0 for false.
        keyValueStore.setInt(KEY_SAVE_PASSWORD, if (savePassword) 1 else 0)
    }

    /**
     * Reads all three keys at call time; the choice reads as false when its key was never written,
     * through the default 0.
     */
    fun getLastAccount(): UserAccount = UserAccount(
            keyValueStore.getString(KEY_LOGIN),
            keyValueStore.getString(KEY_PASSWORD),
            keyValueStore.getInt(KEY_SAVE_PASSWORD, 0) == 1
    )

    /**
     * Overwrites the keys with null and 0 rather than removing them; lastLogin is left as it was.
     */
    fun removeAccount() {
        keyValueStore.setString(KEY_LOGIN, null)
        keyValueStore.setString(KEY_PASSWORD, null)
        keyValueStore.setInt(KEY_SAVE_PASSWORD, 0)
    }

    private companion object {
        const val KEY_LAST_LOGIN = "account_last_login"
        const val KEY_LOGIN = "account_login"
        const val KEY_PASSWORD = "account_password"
        const val KEY_SAVE_PASSWORD = "account_save_password"
    }
}
