/*
 * Binds a skip-button row that only forwards taps to the listener as "click" with the bound data,
 * ignoring taps while no data is bound. refreshState changes nothing.
 */
package com.elberex.authorization.screens.verification

import android.view.View
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener

class SkipButtonHolder(view: View, clickListener: OnComponentClickListener) : ComponentHolder(view) {

    private val skipButton: TextView by lazy { view.findViewById<TextView>(R.id.skip_button) }

    init {
        skipButton.setOnClickListener {
            val componentData = actualData ?: return@setOnClickListener
            clickListener.onComponentClick(componentData, "click")
        }
    }

    override fun refreshState(actualData: ComponentData) {

    }
}
