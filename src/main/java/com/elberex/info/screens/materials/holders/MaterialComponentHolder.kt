/*
 * Binds one material's ComponentData to a list row: image, title, an optional HTML description, a
 * favorite icon and a "new" badge. refreshStateComponent finds each part by looking up its
 * component class in the data map. The description, favorite state and badge are set in both their
 * present and absent branches, so a recycled row keeps none of them from its last binding. Row
 * taps go to the component listener, and favorite-icon taps go to the favorite callback along with
 * the row's adapter position.
 */
package com.elberex.info.screens.materials.holders

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.elberex.core.string
import com.elberex.core.toHtml
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsFavoriteComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentExpandableHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.view.ElberexImageComponentView
import com.elberex.info.R
import com.elberex.info.screens.materials.adapters.OnFavoriteClick

class MaterialComponentHolder(
    itemView: View,
    val listener: OnComponentClickListener,
    private val favoriteListener: OnFavoriteClick
) : ComponentExpandableHolder(itemView) {

    /**
     * The views are looked up once, when the holder is built, and reused on every refresh.
     */
    private val image = itemView.findViewById<ElberexImageComponentView>(R.id.image)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val description = itemView.findViewById<TextView>(R.id.description)
    private val badgeIsNew = itemView.findViewById<TextView>(R.id.is_new)
    private val favoriteIcon = itemView.findViewById<AppCompatImageView>(R.id.favorite)

    init {
        // actualData is read when the tap happens, not when the holder is built, so the tap
        // reports whatever data was bound most recently.
        itemView.setOnClickListener { listener.onComponentClick(actualData as ComponentData) }
    }

    override fun refreshStateComponent(actualData: ComponentData) {
        // The image is always passed on, and a missing ImageComponent passes null.
        image.setImage((actualData.data[ImageComponent::class.java] as? ImageComponent)?.image)
        (actualData.data[TitleComponent::class.java] as? TitleComponent)?.let { title.text = it.title }
        (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description?.let {
            // For example, "<p>A</p><p>B</p>" becomes "A<br>B<br>" before the HTML conversion. If
            // there is no DescriptionComponent, or its description is null, the view is hidden
            // instead.
            description.text = it.trimLines().toHtml()
            description.visibility = View.VISIBLE
        } ?: run {
            description.visibility = View.GONE
        }
        (actualData.data[IsFavoriteComponent::class.java] as? IsFavoriteComponent)?.let {
            // Only the presence of IsFavoriteComponent counts; the icon is then selected and
            // tinted with the secondary color.
            favoriteIcon.isSelected = true
            favoriteIcon.setColorFilter(ContextCompat.getColor(itemView.context, R.color.secondary))
        } ?: run {
            favoriteIcon.isSelected = false
            favoriteIcon.clearColorFilter()
        }
        // The badge text is set on every refresh, and only its visibility depends on the data.
        badgeIsNew.text = string(R.string.common_is_new_status_flag_badge)
        badgeIsNew.visibility =
                if (actualData.data[IsNewComponent::class.java] is IsNewComponent) View.VISIBLE else View.GONE
        // The listener is replaced on each refresh, so it holds this binding's data. The adapter
        // position is read at tap time.
        favoriteIcon.setOnClickListener {
            favoriteListener.onFavoriteClick(actualData, absoluteAdapterPosition)
        }
    }

    // Drops paragraph tags, turning each paragraph end into a line break
    private fun String.trimLines(): String =
            replace("<p>", "")
                    .replace("</p>", "<br>")
}
