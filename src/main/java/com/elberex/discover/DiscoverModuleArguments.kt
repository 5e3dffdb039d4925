package com.elberex.discover

import com.elberex.modules.ModuleArguments

/**
 * Opens the discover module at the item with this id (selector "id").
 */
data class DiscoverModuleArguments(
    val id: Int,
    val selector: String,
    val skipHomeScreen: Boolean
) : ModuleArguments
