/*
 * Task-list metadata with a new-tasks flag; the empty constructor defaults everything to zero.
 */
package com.elberex.tasks.data.api.response

import com.elberex.core.data.api.Pagination
import com.google.gson.annotations.SerializedName

class MetaTasks(
    @SerializedName("has_new")
    val hasNew: Int,
    val pagination: Pagination
) {
    constructor(): this(0, Pagination(0, 0, 0, 0))
}
