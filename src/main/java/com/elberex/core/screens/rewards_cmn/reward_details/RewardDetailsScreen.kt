package com.elberex.core.screens.rewards_cmn.reward_details

import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen

/** A reward's details, opened from a link or a reward list in any module. */
class RewardDetailsScreen : PlainScreen<BaseRouter>()
