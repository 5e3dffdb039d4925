package com.elberex.core.data.api

import com.google.gson.annotations.SerializedName

/**
 * Paging of a list response: total items, number of pages, the page returned and items per page.
 */
class Pagination(
        @SerializedName("total_count")
        val totalCount: Int,
        @SerializedName("pages_count")
        val pagesCount: Int,
        @SerializedName("current_page")
        val currentPage: Int,
        @SerializedName("per_page")
        val perPage: Int
)
