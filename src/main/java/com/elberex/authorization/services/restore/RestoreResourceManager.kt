package com.elberex.authorization.services.restore

import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the password recovery steps share: the login (phone or e-mail) the code was sent to, and,
 * per channel ("phone", "email"), when a new code may be asked for and whether one was sent.
 */
@Singleton
class RestoreResourceManager @Inject constructor() {

    private var storedInput = ""
    private val endTimes = HashMap<String, Long>()
    private val sent = HashSet<String>()

    fun saveInput(input: String) {
        storedInput = input
    }

    fun getStoredInput(): String = storedInput

    fun saveEndTime(type: String, time: Long) {
        endTimes[type] = time
    }

    fun getEndTime(type: String): Long = endTimes[type] ?: 0L

    fun dataHasSent(type: String) {
        sent.add(type)
    }

}
