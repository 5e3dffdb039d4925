package com.elberex.core.screens.rewards_cmn.reward_details

import com.elberex.modules.ModuleArguments

/** Arguments of a link that opens a reward's details in the current module. */
data class RewardDetailsModuleArguments(val id: Int) : ModuleArguments
