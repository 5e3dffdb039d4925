package com.elberex.core.services.account_manager

/**
 * The app's accounts in the system's account store, of one account type.
 */
interface ElberexAccountManager {
    val accountType: String
}
