package com.elberex.core.screens.rewards_cmn.reward_details

import com.elberex.screens.ScreenArguments

/** The reward to detail, and the history entry it was opened from, if any. */
data class RewardDetailsScreenArguments(val id: Int, val historyId: Int?) : ScreenArguments
