/*
 * Answer-list metadata parsed by Gson; the empty constructor gives a zero flag and all-zero
 * pagination as defaults.
 */
package com.elberex.tasks.data.api.response

import com.elberex.core.data.api.Pagination
import com.google.gson.annotations.SerializedName

class MetaAnswers(
    @SerializedName("has_changed_statuses")
    val hasChangedStatuses: Int,
    val pagination: Pagination
) {
    constructor(): this(0, Pagination(0, 0, 0, 0))
}
