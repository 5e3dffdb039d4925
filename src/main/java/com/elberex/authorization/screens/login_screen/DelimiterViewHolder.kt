package com.elberex.authorization.screens.login_screen

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.ComponentHolder

/**
 * The "or" row between the login-and-password row and the other sign-in options; its layout says
 * it all.
 */
class DelimiterViewHolder(itemView: View) : ComponentHolder(itemView) {

    override fun refreshState(actualData: ComponentData) {
    }
}
