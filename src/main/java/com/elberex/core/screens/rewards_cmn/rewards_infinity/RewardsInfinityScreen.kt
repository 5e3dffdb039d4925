package com.elberex.core.screens.rewards_cmn.rewards_infinity

import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen

/** A list of rewards that loads more as it is scrolled. */
class RewardsInfinityScreen : PlainScreen<BaseRouter>()
