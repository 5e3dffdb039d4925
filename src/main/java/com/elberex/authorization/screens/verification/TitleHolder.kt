package com.elberex.authorization.screens.verification

import android.view.View
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentHolder

/**
 * The heading of a verification step: its title, and its subtitle on the next line when there is
 * one.
 */
class TitleHolder(itemView: View) : ComponentHolder(itemView) {

    override fun refreshState(actualData: ComponentData) {
        val title = (actualData.data[TitleComponent::class.java] as? TitleComponent)?.title ?: ""
        val subtitle = (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description
        itemView.findViewById<TextView>(R.id.title).text =
            if (subtitle.isNullOrEmpty()) title else "$title\n$subtitle"
    }
}
