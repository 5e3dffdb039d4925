/*
 * Binds one message or comment row from a ComponentData, looking up each component by its class
 * and showing a text field only when that component gives a non-empty value. Every view type
 * inflates the same item_message layout. Taps on the like, comment and picture fields go to the
 * presenter only when it implements OnComponentClickListener.
 */
package com.elberex.message_chat.screens

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.R
import com.elberex.core.data.CommentsCountComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsAllowCommentingComponent
import com.elberex.core.data.LikeComponent
import com.elberex.core.data.StringDateComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * Rows of messages or comments as text: author, text and date, and for messages the like and
 * comment counts. A tap on the likes, the comments or the picture mark goes to the presenter as
 * "like", "comment" or "image" when it listens for component clicks.
 */
class ComponentTextAdapter : ComponentAdapter() {

    /**
     * The type argument is ignored, so messages and comments share one holder and one layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: Presenter<*, *, *, *>
    ): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> =
        Holder(parent.inflateView(R.layout.item_message), presenter)

    class Holder(view: View, presenter: Presenter<*, *, *, *>) :
        ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>(view, presenter) {

        // Runs on each bind; a component missing from data.data yields null, and text() then hides
        // that field.
        override fun refreshState(data: ComponentData) {
            // Null when the presenter is not an OnComponentClickListener; the taps below then do
            // nothing.
            val listener = presenter as? OnComponentClickListener
            text(R.id.message_title, (data.data[TitleComponent::class.java] as? TitleComponent)?.title)
            text(R.id.message_text, (data.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description)
            text(R.id.message_date, (data.data[StringDateComponent::class.java] as? StringDateComponent)?.date)
            val like = data.data[LikeComponent::class.java] as? LikeComponent
            // The mark depends on liked == 1 and is followed by the count: liked 1 with likes 3
            // gives the first mark, a space and 3, while any other liked value gives the second
            // mark.
            text(R.id.message_likes, like?.let { (if (it.liked == 1) "\u2665 " else "\u2661 ") + it.likes })
            // Listeners are set again on every bind so that a reused row sends the data it now
            // shows, not that of an earlier row.
            itemView.findViewById<TextView>(R.id.message_likes).setOnClickListener {
                listener?.onComponentClick(data, "like")
            }
            val comments = data.data[CommentsCountComponent::class.java] as? CommentsCountComponent
            // The count shows only when commenting is allowed. With a count of 4 but no
            // IsAllowCommentingComponent, the field is hidden.
            text(R.id.message_comments, comments?.takeIf { data.contains(IsAllowCommentingComponent) }?.let { "\uD83D\uDCAC ${it.count}" })
            itemView.findViewById<TextView>(R.id.message_comments).setOnClickListener {
                listener?.onComponentClick(data, "comment")
            }
            // Only whether an ImageComponent exists matters here; the picture is not loaded in the
            // row.
            text(R.id.message_image, if (data.data[ImageComponent::class.java] != null) "\uD83D\uDDBC" else null)
            itemView.findViewById<TextView>(R.id.message_image).setOnClickListener {
                listener?.onComponentClick(data, "image")
            }
        }

        // Null or empty hides the view with GONE, so an absent field takes no space in the row.
        private fun text(id: Int, value: String?) {
            val view = itemView.findViewById<TextView>(id)
            view.text = value
            view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
