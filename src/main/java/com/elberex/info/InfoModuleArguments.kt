package com.elberex.info

import com.elberex.modules.ModuleArguments

/**
 * Opens the info module at an entity of a category; `type` says what the entity is.
 */
data class InfoModuleArguments(
    val categoryId: Int,
    val entityId: Int,
    val type: InfoType,
    val skipHomeScreen: Boolean
) : ModuleArguments {

    enum class InfoType {
        MATERIAL
    }
}
