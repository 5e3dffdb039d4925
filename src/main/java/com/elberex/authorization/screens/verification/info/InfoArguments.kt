package com.elberex.authorization.screens.verification.info

import com.elberex.screens.ScreenArguments

/**
 * Which verification step this is ([currentProgress] steps done) out of [maxProgress].
 */
data class InfoArguments(val currentProgress: Int, val maxProgress: Int) : ScreenArguments
