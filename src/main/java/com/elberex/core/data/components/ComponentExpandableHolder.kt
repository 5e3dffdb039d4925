package com.elberex.core.data.components

import android.view.View
import com.elberex.core.data.ComponentData

/**
 * A component row that is only refreshed for a bound item; subclasses fill it in
 * refreshStateComponent.
 */
abstract class ComponentExpandableHolder(itemView: View) : ComponentHolder(itemView) {

    override fun refreshState(actualData: ComponentData?) {
        actualData?.let { refreshStateComponent(it) }
    }

    abstract fun refreshStateComponent(actualData: ComponentData)
}
