package com.elberex.core.data.api

/**
 * The meta part of a paged list response.
 */
open class Meta(val pagination: Pagination?)
