package com.elberex.authorization.screens.login_screen

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.ComponentHolder

/**
 * A row for an item this list cannot show: it shows nothing.
 */
class EmptyViewHolder(itemView: View) : ComponentHolder(itemView) {

    override fun refreshState(actualData: ComponentData) {
    }
}
