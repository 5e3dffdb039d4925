package com.elberex.core.services

import com.google.gson.annotations.SerializedName

/**
 * Where a page of an offset-paged list sits: its size, the offset it starts at and the total count.
 */
data class PaginationOffsetDto(
    val limit: Int,
    val offset: Int,
    @SerializedName("total_count") val totalCount: Int
)
