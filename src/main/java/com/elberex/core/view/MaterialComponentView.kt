/*
 * Renders one material as a card: a title, info text, a single highest-order status badge plus
 * flag badges, a progress bar, an average mark, likes and views, and a regular or wide image. Data
 * comes in two ways. setMaterial reads a MaterialDataDs directly, while the overridden hooks take
 * ComponentData, which is looked up by component class or checked with contains. Both ways share
 * status_container: setMaterial clears it before adding badges, but showStatus and
 * addBadgeToContainer only append, so clearStatusContainer must run first or badges stack up.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ImageErrorResourceComponent
import com.elberex.core.data.InRatingComponent
import com.elberex.core.data.IsFeminitiveComponent
import com.elberex.core.data.IsNecessarilyComponent
import com.elberex.core.data.IsOfflineComponent
import com.elberex.core.data.LikeComponent
import com.elberex.core.data.MaterialDataDs
import com.elberex.core.data.MaterialDataTypeDs
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.ViewsComponent
import com.elberex.core.data.api.Image
import kotlinx.android.synthetic.main.material_view_ds.view.*
import kotlinx.android.synthetic.main.status_text_view.view.*

class MaterialComponentView : AbstractMaterialComponentView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    // The synthetic properties used below (title, info, status_container, image_wide and others)
    // resolve against this layout, so a replacement layout needs the same ids.
    override fun getViewLayoutId(): Int {
        return R.layout.material_view_ds
    }

    // Does nothing in this card; the alpha value is ignored.
    override fun setAlphaImage(alpha: Float) {
    }

    override fun setTitleView(visibility: Int, text: String) {
        title.visibility = visibility
        title.text = text
    }

    override fun setInfoView(visibility: Int, text: String) {
        info.visibility = visibility
        info.text = text
    }

    // Only a stub colour from ImageErrorResourceComponent tints the header. With no component or a
    // null colour, the header keeps whatever background it already had.
    override fun setHeader(componentData: ComponentData) {
        (componentData.data[ImageErrorResourceComponent::class.java] as? ImageErrorResourceComponent)?.let {
            it.stubColorInt?.let { color ->
                header.setBackgroundColor(color)
            }
        }
    }

    // Both components must be present; if either is missing, the whole likes-and-views block is
    // hidden, not just the missing counter.
    override fun setLikes(componentData: ComponentData) {
        val views = componentData.data[ViewsComponent::class.java] as? ViewsComponent
        val likes = componentData.data[LikeComponent::class.java] as? LikeComponent
        if (views == null || likes == null) {
            likes_and_views_container.visibility = View.GONE
        } else {
            views.views.toString().also { views_text.text = it }
            likes.likes.toString().also { likes_text.text = it }
            // liked is compared with 1 exactly, so any other value, such as 0 or 2, shows the
            // outline icon.
            if (likes.liked == 1) {
                likes_icon.setImageResource(R.drawable.ic_like_white_filled)
            } else {
                likes_icon.setImageResource(R.drawable.ic_like_white_outline)
            }
            likes_and_views_container.visibility = View.VISIBLE
        }
    }

    override fun showStatus(tags: List<StatusMaterial>, componentData: ComponentData) {
        // Negating order sorts highest first, so orders 1, 3, 2 pick 3. An empty list (setStatus
        // drops NONE) shows no status.
        val status =
            tags.sortedBy { statusMaterial -> -statusMaterial.order }.firstOrNull() ?: return
        // Inflated with a null parent and then added, so each call appends one more status view to
        // status_container.
        val view = FrameLayout.inflate(context, R.layout.status_text_view, null)
        status_container.addView(view)
        view.status_text.setStatus(status)
        // Feminine wording is chosen only when the component data holds IsFeminitiveComponent.
        view.status_text.invalidateText(componentData.contains(IsFeminitiveComponent))
    }

    override fun clearStatusContainer() {
        status_container.removeAllViews()
    }

    override fun addBadgeToContainer(view: View) {
        status_container.addView(view)
    }

    // max is set before progress so the new value is checked against the new max. With an old max
    // of 100, progress 150 and a new max of 200, the reverse order would clamp progress to 100.
    override fun setStateProgressBar(visibility: Int, progress: Int, max: Int) {
        progress_materials_bar.visibility = visibility
        progress_materials_bar.max = max
        progress_materials_bar.progress = progress
    }

    override fun setAverageMarkView(visibility: Int, text: String, isScoreMarked: Boolean) {
        average_mark.visibility = visibility
        // Every dot becomes a comma, so "4.5" displays as "4,5".
        average_mark.text = text.replace(".", ",")
        // The star goes only in the start drawable slot: filled when the score is marked, empty
        // otherwise.
        if (isScoreMarked) {
            average_mark.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_star_small_filled, 0, 0, 0
            )
        } else {
            average_mark.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_star_small_empty, 0, 0, 0
            )
        }
    }

    // Rebuilds the card from a MaterialDataDs in one pass. Because status_container is cleared
    // here, badges added earlier through addBadgeToContainer are lost.
    fun setMaterial(material: MaterialDataDs) {
        title.text = material.title
        info.text = material.info
        val statusList = material.statuses.filter { it != StatusMaterial.NONE }.toMutableList()
        status_container.removeAllViews()
        if (statusList.isNotEmpty()) {
            // Sorting by negated order puts the highest order first, so orders 2 and 5 give 5. A
            // single status skips the sort.
            if (statusList.size > 1) {
                statusList.sortWith(
                    compareBy<StatusMaterial> {
                        -it.order
                    })
            }
            val status = statusList.first()
            val view = FrameLayout.inflate(context, R.layout.status_text_view, null)
            status_container.addView(view)
            view.status_text.setStatus(status)
            view.status_text.invalidateText(material.flags.contains(IsFeminitiveComponent))
        }

        // Flag badges follow the status badge in a fixed order: necessarily, rating, downloaded.
        // Each present flag adds one view.
        if (material.flags.contains(IsNecessarilyComponent)) {
            val view =
                FrameLayout.inflate(context, R.layout.status_flag_necesserily_view, null)
            status_container.addView(view)
        }
        if (material.flags.contains(InRatingComponent)) {
            val view = FrameLayout.inflate(context, R.layout.status_flag_rating_view, null)
            status_container.addView(view)
        }
        if (material.flags.contains(IsOfflineComponent)) {
            val view =
                FrameLayout.inflate(context, R.layout.status_flag_downloaded_view, null)
            status_container.addView(view)
        }
        // Reset before the check so a previous material's bar does not remain. It is shown only
        // when count is above zero, so a count of 0 out of a max of 10 stays hidden.
        progress_materials_bar.visibility = View.GONE

        material.progress?.let { progress ->
            if (progress.count > 0) {
                progress_materials_bar.visibility = View.VISIBLE
                progress_materials_bar.max = progress.max
                progress_materials_bar.progress = progress.count
            }
        }

        // Only videos with video data show likes and views; everything else hides the block.
        if (material.type == MaterialDataTypeDs.VIDEO && material.videoData != null) {
            material.videoData.run {
                views_text.text = this.views.toString()
                likes_text.text = this.likes.toString()
            }
            likes_and_views_container.visibility = View.VISIBLE
        } else {
            likes_and_views_container.visibility = View.GONE
        }
    }

    // forTest sends the call to the regular image even when picture is null or has no sizes.
    fun setImage(picture: Image?, forTest: Boolean) {
        // Without a usable picture the wide image view is shown with its placeholder
        if (picture?.hasAnySize() == true || forTest) {
            image_wide.visibility = View.GONE
            image.setImage(picture)
        } else {
            image_wide.visibility = View.VISIBLE
            setWideImage(null)
        }
    }

    override fun setPassageStatus(success: Boolean) {
    }

    override fun hideWideImage() {
        image_wide.visibility = View.GONE
    }

    // Unlike the two-argument setImage, this leaves image_wide's visibility unchanged.
    override fun setImage(picture: Image?) {
        image.setImage(picture)
    }

    override fun setPlaceholder(placeholder: Int) {
        image.setPlaceholder(ContextCompat.getDrawable(context, placeholder))
    }

    // Applies only to the wide view; setPlaceholder handles the regular image.
    fun setPlaceholderWide(placeholder: Int) {
        image_wide.setPlaceholder(ContextCompat.getDrawable(context, placeholder))
    }

    // Always makes the wide view visible, including when the image is null.
    override fun setWideImage(image: Image?) {
        image_wide.setImage(image)
        image_wide.visibility = View.VISIBLE
    }
}
