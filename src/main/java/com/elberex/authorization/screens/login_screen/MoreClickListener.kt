package com.elberex.authorization.screens.login_screen

import com.elberex.core.data.ComponentData

/**
 * Told when the "more" row at [position] is tapped, with the items it stands for.
 */
interface MoreClickListener {
    fun onMoreClick(list: List<ComponentData>, position: Int)
}
