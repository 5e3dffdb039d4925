package com.elberex.core.data.user

import com.elberex.core.data.api.ApiFile

/**
 * The signed-in user as stored after sign-in: profile fields, groups, role and the user-level
 * permission to skip materials (allowSkipMaterials == 1).
 */
class User(
        val id: Int,
        val login: String?,
        val firstName: String?,
        val lastName: String?,
        val email: String?,
        val phone: String?,
        val avatar: ApiFile?,
        val groups: SettingsGroups,
        val role: Role,
        val isEmailVerified: Boolean,
        val allowSkipMaterials: Int,
        val chief: Chief?
) {
    val isAllowSkipMaterials: Boolean
            get() = allowSkipMaterials == 1

    enum class Role {
        USER,
        BOSS
    }
}
