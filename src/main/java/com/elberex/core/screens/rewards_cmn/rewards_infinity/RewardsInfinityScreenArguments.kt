package com.elberex.core.screens.rewards_cmn.rewards_infinity

import com.elberex.core.data.Category
import com.elberex.screens.ScreenArguments

/**
 * Which rewards to list: someone else's (by user id) or the user's own, all or one category's.
 */
data class RewardsInfinityScreenArguments(
    val isEmployee: Boolean,
    val userId: Int,
    val category: Category?,
    val userName: String?,
    val title: String?
) : ScreenArguments
