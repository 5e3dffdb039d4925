/*
 * Binds one task row: a "new" badge appears only when the row's data holds an IsNewComponent, and
 * title and description come from their components. A click reports whatever data the holder is
 * bound to at click time.
 */
package com.elberex.tasks.screens.tasks.adapter

import android.view.View
import android.widget.TextView
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.experemental.view.DslR
import com.elberex.core.string
import com.elberex.core.view.StatusTextView
import com.elberex.tasks.R

class TaskHolder(itemView: View, clickListener: OnComponentClickListener) : ComponentHolder(itemView) {

    private val status: StatusTextView = itemView.findViewById(DslR.id.status)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val description: TextView = itemView.findViewById(R.id.text)

    init {
        itemView.setOnClickListener {
            clickListener.onComponentClick(actualData)
        }
        // The badge text never changes, so it is set once per holder and refreshState only toggles
        // its visibility.
        itemView.context.let { status.text = it.string(R.string.common_new_neuter_gen_status_text) }
    }

    override fun refreshState(actualData: ComponentData?) {
        // Null data leaves the views as last bound; both visibility branches are needed because a
        // reused holder may still show the previous row's badge state.
        actualData?.let {
            (it.data[IsNewComponent::class.java] as? IsNewComponent)?.let {
                status.visibility = View.VISIBLE
            } ?: kotlin.run {
                status.visibility = View.GONE
            }
            // A missing component yields null text, clearing what an earlier row showed.
            title.text = (it.data[TitleComponent::class.java] as? TitleComponent)?.title
            description.text = (it.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description
        }
    }
}
