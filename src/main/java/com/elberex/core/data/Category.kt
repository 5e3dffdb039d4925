package com.elberex.core.data

/**
 * A rewards category: its id, name and number of rewards in it (-1 when not known).
 */
data class Category(val id: Int, val name: String, val count: Int)
