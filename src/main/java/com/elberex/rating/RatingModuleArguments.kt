package com.elberex.rating

import com.elberex.modules.ModuleArguments

/**
 * Opens the rating module at an entry of a type ("user") with this id; `tab` picks a tab when
 * given.
 */
data class RatingModuleArguments(
    val type: String,
    val id: Int,
    val tab: String?
) : ModuleArguments
