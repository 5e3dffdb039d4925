package com.elberex.core.data.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.ComponentData
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * A list of ComponentData rows. Binding a row stores its position in the item
 * (AdapterPositionComponent), so presenters can refresh the row the item was clicked in. One item
 * can be selected; its row view is shown selected.
 */
abstract class ComponentAdapter : RecyclerView.Adapter<ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>>() {

    /**
     * The presenter of the list screen, handed to onCreateViewHolder; set by the list view that
     * shows this adapter.
     */
    lateinit var presenter: Presenter<*, *, *, *>

    val items: MutableList<ComponentData> = mutableListOf()

    var selected: ComponentData? = null
        private set

    abstract fun onCreateViewHolder(
            parent: ViewGroup,
            type: Int,
            presenter: Presenter<*, *, *, *>
    ): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> =
            onCreateViewHolder(parent, viewType, presenter)

    override fun onBindViewHolder(holder: ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>, position: Int) {
        val item = getItem(position)
        item += AdapterPositionComponent(position)
        holder.itemView.isSelected = selected != null && item == selected
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): ComponentData = items[position]

    fun setItems(list: List<ComponentData>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addAllItems(list: List<ComponentData>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * Marks item as the selected one and redraws the rows of the old and the new selection.
     */
    fun setSelected(item: ComponentData) {
        val old = selected?.let { items.indexOf(it) } ?: -1
        selected = item
        if (old >= 0) notifyItemChanged(old)
        val new = items.indexOf(item)
        if (new >= 0 && new != old) notifyItemChanged(new)
    }

    fun inflateView(parent: ViewGroup, @LayoutRes layoutId: Int): View =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

    @JvmName("inflateViewInto")
    fun ViewGroup.inflateView(@LayoutRes layoutId: Int): View = inflateView(this, layoutId)
}
