package com.elberex.authorization.screens.verification

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.ComponentHolder

/**
 * A row for an item the verification list cannot show: it shows nothing.
 */
class EmptyHolder(itemView: View) : ComponentHolder(itemView) {

    override fun refreshState(actualData: ComponentData) {
    }
}
