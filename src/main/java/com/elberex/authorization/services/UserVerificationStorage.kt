package com.elberex.authorization.services

import com.elberex.core.data.api.ProfileBean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the server still wants the signed-in user to confirm (`need_verify`): the steps ("info",
 * "phone", "email", "form") and the profile fields the info step asks for (first_name, region...).
 * Any field means the info step.
 */
@Singleton
class UserVerificationStorage @Inject constructor() {

    private val screenList = mutableListOf<String>()
    private val fieldList = mutableListOf<String>()

    val screens: List<String>
        get() = screenList

    fun set(needToVerify: List<String>?) {
        screenList.clear()
        fieldList.clear()
        needToVerify?.forEach {
            if (it in STEPS) screenList.add(it) else fieldList.add(it)
        }
        if (fieldList.isNotEmpty()) screenList.add(0, INFO)
    }

    fun containsScreen(screen: String): Boolean = screenList.contains(screen)

    fun contains(field: String): Boolean = fieldList.contains(field)

    fun getFields(): Collection<String> = fieldList

    fun removeScreen(screen: String) {
        screenList.remove(screen)
    }

    private companion object {
        const val INFO = "info"
        val STEPS = listOf(ProfileBean.FIELD_PHONE, ProfileBean.FIELD_EMAIL, ProfileBean.FIELD_FORM)
    }
}
