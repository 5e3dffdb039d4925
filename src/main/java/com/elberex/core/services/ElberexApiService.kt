package com.elberex.core.services

/**
 * The user's presence reports: the last time the app was active, and the device's push token.
 */
interface ElberexApiService {

    fun sendLastActive()

    fun sendToken(token: String?)
}
