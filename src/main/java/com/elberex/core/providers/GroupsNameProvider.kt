package com.elberex.core.providers

import com.elberex.core.data.api.ProfileBean

/**
 * Names of the kinds of user groups, as the profile's fields name them.
 */
class GroupsNameProvider {
    val region: String = ProfileBean.FIELD_REGION
    val city: String = ProfileBean.FIELD_CITY
    val role: String = ProfileBean.FIELD_ROLE
    val position: String = ProfileBean.FIELD_POSITION
    val team: String = ProfileBean.FIELD_TEAM
    val department: String = ProfileBean.FIELD_DEPARTMENT
    val assignment: String = ProfileBean.FIELD_ASSIGNMENT
}
