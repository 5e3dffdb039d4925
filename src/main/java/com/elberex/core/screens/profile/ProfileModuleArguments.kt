package com.elberex.core.screens.profile

import com.elberex.modules.ModuleArguments

/** Opens the profile module at one of its tabs. */
data class ProfileModuleArguments(val profileTab: ProfileTab) : ModuleArguments {
    enum class ProfileTab {
        DATA, PROGRESS, REWARDS
    }
}
