/*
 * Binds one sign-in provider row: refreshState fills the logo from the item's ImageComponent and
 * the button label from its DescriptionComponent. A tap anywhere on the row passes the bound item
 * to the shared OnComponentClickListener.
 */
package com.elberex.authorization.screens.login_screen

import android.view.View

import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.view.ElberexButtonView
import com.elberex.core.view.ElberexImageComponentView

internal class AuthViewHolder(itemView: View, listener: OnComponentClickListener) : ComponentHolder(itemView) {

    init {
        itemView.setOnClickListener {
            // The lambda reads actualData at tap time, so it reports whichever item is bound then,
            // not the one present at construction.
            listener.onComponentClick(actualData)
        }
    }

    override fun refreshState(actualData: ComponentData) {
        itemView.findViewById<ElberexImageComponentView>(R.id.logo).setPlaceholderRes(R.drawable.ic_oauth)
        itemView.findViewById<ElberexImageComponentView>(R.id.logo).setImage(
            (actualData.data[ImageComponent::class.java] as? ImageComponent)?.image
        )

        (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description?.takeIf { it.isNotEmpty() }
            ?.let {
                // A missing or empty description leaves the button text as it was.
                itemView.findViewById<ElberexButtonView>(R.id.oauth).text = it
            }
    }
}
