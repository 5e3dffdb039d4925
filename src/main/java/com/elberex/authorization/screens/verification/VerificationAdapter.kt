/*
 * Chooses a row holder for each verification component from the typeId in its TypeIdComponent: 1
 * gives a title, 2 a text input, 3 a skip button, and any other id an empty row. Only the input
 * and skip holders receive the click listener.
 */
package com.elberex.authorization.screens.verification

import android.view.ViewGroup
import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class VerificationAdapter(val clickListener: OnComponentClickListener) : ComponentAdapter() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: Presenter<*, *, *, *>
    ) : ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> {
        return when (type) {
            1 -> TitleHolder(inflateView(parent, R.layout.item_verification_title))
            2 -> InputTextHolder(inflateView(parent, R.layout.item_verification_text_input), clickListener)
            3 -> SkipButtonHolder(inflateView(parent, R.layout.item_verification_skip_button), clickListener)
            else -> EmptyHolder(inflateView(parent, R.layout.item_empty))
        } as ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>
    }



    /**
     * A missing TypeIdComponent yields 0, which onCreateViewHolder maps to EmptyHolder.
     */
    override fun getItemViewType(position: Int): Int =
        (getItem(position).data[TypeIdComponent::class.java] as? TypeIdComponent)?.typeId ?: 0

}
