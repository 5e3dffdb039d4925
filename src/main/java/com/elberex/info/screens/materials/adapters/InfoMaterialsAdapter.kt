/*
 * Picks a row layout for each item: items that carry an ItemComponent get the material holder,
 * which reports taps to the two listeners, and all other items get a plain text row built in code.
 */
package com.elberex.info.screens.materials.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.ComponentExpandableHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.experemental.view.frame
import com.elberex.info.R
import com.elberex.info.screens.materials.holders.MaterialComponentHolder
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * Material rows (an item with its material) and text-only rows (the item's title).
 */
class InfoMaterialsAdapter(
    private val listener: OnComponentClickListener,
    private val favoriteListener: OnFavoriteClick
) : ComponentAdapter() {

    /**
     * Only whether an ItemComponent is present decides the type; for example, the subcategory
     * header has none and gets TEXT.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).data.containsKey(ItemComponent::class.java)) MATERIAL else TEXT

    /**
     * Any type other than MATERIAL gets a TextHolder, so the text row is also the fallback.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: Presenter<*, *, *, *>
    ): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> =
        if (type == MATERIAL) MaterialComponentHolder(inflateView(parent, R.layout.item_info_material), listener, favoriteListener)
        else TextHolder(parent.frame(OnCreateViewHolderTextDsl))

    private class TextHolder(itemView: View) : ComponentExpandableHolder(itemView) {
        // Shows the title, or clears the text when the row has no TitleComponent.
        override fun refreshStateComponent(actualData: ComponentData) {
            itemView.findViewById<TextView>(R.id.text).text = (actualData.data[TitleComponent::class.java] as? TitleComponent)?.title
        }
    }

    private companion object {
        /**
         * The two view type values; the adapter relies only on their being different.
         */
        const val MATERIAL = 1
        const val TEXT = 2
    }
}
