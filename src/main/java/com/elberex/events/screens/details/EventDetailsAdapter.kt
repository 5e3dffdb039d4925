/*
 * Feeds the event details list. setItems flattens each MaterialsItem into one row per PDF,
 * getItemViewType picks the title, status or text layout by the row's class, and binding goes
 * through each ScreenViewHolder's bind. Title and status rows have their own holders, and every
 * other row shares TextHolder, which decides what to show from the row's class.
 */
package com.elberex.events.screens.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elberex.R
import com.elberex.events.screens.details.holders.EventStatusViewHolder
import com.elberex.events.screens.details.holders.EventTitleViewHolder
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The rows of the event details: the title and status holders, and text rows for the
 * description, each PDF material (a tap opens it) and the timetable.
 */
class EventDetailsAdapter(
    private val presenter: EventDetailsPresenter
) : RecyclerView.Adapter<ScreenViewHolder<*, *>>() {

    private var items: List<Any> = emptyList()

    fun setItems(items: List<Any>) {
        // For example, [TitleItem, MaterialsItem with two PDFs, TimetableItem] becomes four rows:
        // the title, one PDF, the other PDF and the timetable.
        this.items = items.flatMap { if (it is MaterialsItem) it.materials else listOf(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any class other than TitleItem or StatusItem gets the text type, MaterialPdfItem included.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is TitleItem -> TYPE_TITLE
        is StatusItem -> TYPE_STATUS
        else -> TYPE_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScreenViewHolder<*, *> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_TITLE -> EventTitleViewHolder(inflater.inflate(R.layout.item_event_title, parent, false), presenter)
            TYPE_STATUS -> EventStatusViewHolder(inflater.inflate(R.layout.item_event_status, parent, false), presenter)
            else -> TextHolder(inflater.inflate(R.layout.item_event_text, parent, false), presenter)
        }
    }

    /**
     * The cast is unchecked, so each holder must accept the row at its position. This holds as
     * long as getItemViewType and onCreateViewHolder agree on which class goes with each type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ScreenViewHolder<*, *>, position: Int) {
        (holder as ScreenViewHolder<Any?, *>).bind(items[position])
    }

    /**
     * A description, a PDF material or the timetable as text.
     */
    class TextHolder(view: View, presenter: EventDetailsPresenter) :
        ScreenViewHolder<Any?, EventDetailsPresenter>(view, presenter) {

        private val timeFormatter = EventTimeFormatter()

        override fun refreshState(actualData: Any?) {
            val text = itemView.findViewById<TextView>(R.id.text)
            // Holders are reused, so a listener left over from an earlier PDF row is cleared
            // first. Only PDF rows set a new one.
            itemView.setOnClickListener(null)
            // Timetable dates arrive in seconds and are multiplied by 1000 for the formatter, so
            // 1700000000 becomes 1700000000000 ms. An entry with no title shows only its day and
            // time.
            when (actualData) {
                is DescriptionItem -> text.text = actualData.description
                is TimetableItem -> text.text = actualData.schedule.joinToString("\n") {
                    "${timeFormatter.formatDay(it.date * 1000)} ${timeFormatter.formatTime(it.date * 1000)}  ${it.title ?: ""}"
                }
                is MaterialPdfItem -> {
                    // The PDF's URL is shown when it has no name.
                    text.text = actualData.pdf.name ?: actualData.pdf.url
                    itemView.setOnClickListener { presenter.onPdfClick(actualData.pdf) }
                }
            }
        }
    }

    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_STATUS = 1
        private const val TYPE_TEXT = 2
    }
}
