package com.elberex.learn

import com.elberex.modules.ModuleArguments

/**
 * What the trainings module opens with: the training `id` when `selector` is "id", or the main
 * list when it is "main" (id -1).
 */
data class LearnModuleArguments(
    val id: Int,
    val skipHomeScreen: Boolean,
    val selector: String
) : ModuleArguments
