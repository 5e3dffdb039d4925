/*
 * Fills the heading row's text from the item's TitleComponent.
 */
package com.elberex.authorization.screens.login_screen

import android.view.View
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentHolder

/**
 * The heading row of the sign-in options.
 */
class TitleViewHolder(itemView: View) : ComponentHolder(itemView) {

    override fun refreshState(actualData: ComponentData) {
        // A missing or mismatched component gives null, which leaves the text view empty instead
        // of throwing.
        itemView.findViewById<TextView>(R.id.title).text =
            (actualData.data[TitleComponent::class.java] as? TitleComponent)?.title
    }
}
