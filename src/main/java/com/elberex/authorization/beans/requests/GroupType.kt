package com.elberex.authorization.beans.requests

/**
 * A kind of group the user belongs to (region, city, position...) and its label.
 */
class GroupType(val type: String, val name: String)
