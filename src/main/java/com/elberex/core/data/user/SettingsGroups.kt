package com.elberex.core.data.user

import com.elberex.core.data.api.GroupBean

/**
 * The groups a user belongs to; a group the profile lacks is null.
 */
class SettingsGroups(
        val region: GroupBean?,
        val city: GroupBean?,
        val position: GroupBean?,
        val team: GroupBean?,
        val department: GroupBean?,
        val assignment: GroupBean?,
        val role: GroupBean?
)
