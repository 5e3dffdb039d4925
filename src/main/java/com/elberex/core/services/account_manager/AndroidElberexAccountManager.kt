package com.elberex.core.services.account_manager

/**
 * The app's accounts of the given type in Android's account store.
 */
class AndroidElberexAccountManager(override val accountType: String) : ElberexAccountManager
