/*
 * Binds one blocking message to a bottom-sheet item layout, reading every piece of content from
 * the item's component map, which is keyed by component class. The holder's position in the
 * adapter gives a 1-based index, and an IsNewCountComponent gives the total; together they drive
 * the "n from m" badge and the actions sent when the OK button is pressed. The description is
 * rendered as HTML, with deep links routed to the deep-link listener. Pressing OK always sends
 * UNBLOCK_MESSAGE first, then either NEXT_MESSAGE or CLOSE_SCREEN, depending on whether this is
 * the last message.
 */
package com.elberex.core.screens.blocking_message.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsNewCountComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.screens.blocking_message.BlockingMessagePresenter
import com.elberex.core.toHtml
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.ElberexButtonView
import com.elberex.core.view.ElberexImageComponentView
import com.elberex.core.view.RatioFrameLayout
import com.elberex.core.view.StatusTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BlockingMessageViewHolder(
        itemView: View,
        val clickListener: OnComponentClickListener,
        val deeplinkClickListener: OnDeeplinkClickListener,
) : ComponentHolder(itemView) {

    private val deepLinkHandler: DeepLinkHandler

    init {
        // Resolved once per holder from the application's assembly, then reused on every
        // refreshState.
        deepLinkHandler = BaseApp.getApplication().assembly.getInstance(DeepLinkHandler::class.java)

        // The sheet is forced open when the holder is created; with hideable and skipCollapsed
        // set, dragging it down goes straight to hidden with no collapsed stop.
        val bottomSheet = LockBottomSheetBehavior.from(itemView.findViewById<ConstraintLayout>(R.id.bottom_sheet))
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.isHideable = true
        bottomSheet.skipCollapsed = true
    }

    override fun refreshState(actualData: ComponentData) {
        // Adapter position is 0-based, so position 1 of a three-message list gives currentCount 2
        // and the badge reads "2 from 3".
        val currentCount = absoluteAdapterPosition + 1
        // A missing count gives 0, which hides the badge; since currentCount is at least 1, OK
        // then sends CLOSE_SCREEN.
        val totalCount = (actualData.data[IsNewCountComponent::class.java] as? IsNewCountComponent)?.count ?: 0

        // The image frame is shown only when the image reports some size; otherwise the whole
        // ratio frame is collapsed to GONE.
        if (actualData.data[ImageComponent::class.java]?.let { it as? ImageComponent }?.image?.hasAnySize() == true) {
            itemView.findViewById<ElberexImageComponentView>(R.id.image).setImage((actualData.data[ImageComponent::class.java] as? ImageComponent)?.image)
            itemView.findViewById<RatioFrameLayout>(R.id.image_ratio).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RatioFrameLayout>(R.id.image_ratio).visibility = View.GONE
        }
        itemView.findViewById<StatusTextView>(R.id.status).setStatus(StatusMaterial.NEW)
        itemView.findViewById<StatusTextView>(R.id.status).text = (actualData.data[CategoryComponent::class.java] as? CategoryComponent)?.category
        // A single message (total 1) or an unknown total (0) shows no counter.
        if (totalCount > 1) {
            itemView.findViewById<StatusTextView>(R.id.count_message).visibility = View.VISIBLE
            itemView.findViewById<StatusTextView>(R.id.count_message).setStatus(StatusMaterial.CHECKED_NOT_ACTIVE)
            itemView.findViewById<StatusTextView>(R.id.count_message).text = String.format(itemView.context.resources.getString(R.string.common_d_from_d_text), currentCount, totalCount)
        } else {
            itemView.findViewById<StatusTextView>(R.id.count_message).visibility = View.GONE
        }

        // A missing description becomes an empty string; the deep-link callback passes true only
        // when this message is the last one, so with a total of 0 it is always false.
        deepLinkHandler.handle(itemView.findViewById<TextView>(R.id.text_message), (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description?.toHtml() ?: "") {
            deeplinkClickListener.onDeeplinkClick(actualData, currentCount == totalCount)
        }

        itemView.findViewById<ElberexButtonView>(R.id.ok).text = (actualData.data[TitleComponent::class.java] as? TitleComponent)?.title
        // For three messages, positions 0 and 1 send UNBLOCK then NEXT, and position 2 sends
        // UNBLOCK then CLOSE.
        itemView.findViewById<ElberexButtonView>(R.id.ok).setOnClickListener {
            clickListener.onComponentClick(actualData, BlockingMessagePresenter.UNBLOCK_MESSAGE)
            if (currentCount < totalCount) {
                clickListener.onComponentClick(actualData, BlockingMessagePresenter.NEXT_MESSAGE)
            } else {
                clickListener.onComponentClick(actualData, BlockingMessagePresenter.CLOSE_SCREEN)
            }
        }
    }
}
