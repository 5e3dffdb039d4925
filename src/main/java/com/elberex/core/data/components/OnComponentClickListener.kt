package com.elberex.core.data.components

import com.elberex.core.data.ComponentData

/**
 * Told when a component item is clicked; argument names the action when a row has several.
 */
interface OnComponentClickListener {
    fun onComponentClick(item: ComponentData, argument: String? = null)
}
