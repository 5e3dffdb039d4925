/*
 * Renders a material as a compact list row, filling title, info, progress, average mark and images
 * through the overridden hooks of AbstractMaterialComponentView. The header and likes hooks do
 * nothing here, and status is reduced to a single is_new marker instead of a text badge. Badges in
 * status_container only accumulate, through addBadgeToContainer or setPassageStatus, until
 * clearStatusContainer empties it.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsCheckedComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.api.Image
import kotlinx.android.synthetic.main.material_list_item_view_ds.view.*

class MaterialListItemComponentView : AbstractMaterialComponentView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun getViewLayoutId(): Int {
        return R.layout.material_list_item_view_ds
    }

    // Both image views are dimmed, so the row looks faded whichever one is showing.
    override fun setAlphaImage(alpha: Float) {
        image.alpha = alpha
        image_wide.alpha = alpha
    }

    override fun setTitleView(visibility: Int, text: String) {
        title.visibility = visibility
        title.text = text
    }

    override fun setInfoView(visibility: Int, text: String) {
        info.visibility = visibility
        info.text = text
    }

    override fun setHeader(componentData: ComponentData) {
    }

    override fun setLikes(componentData: ComponentData) {
    }

    override fun showStatus(tags: List<StatusMaterial>, componentData: ComponentData) {
        // The marker shows when NEW is among the tags or the data holds IsCheckedComponent. Other
        // statuses are ignored, and an empty tag list without that component hides it.
        if (tags.contains(StatusMaterial.NEW) || componentData.contains(IsCheckedComponent)) {
            is_new.visibility = View.VISIBLE
        } else {
            is_new.visibility = View.GONE
        }
    }

    override fun clearStatusContainer() {
        status_container.removeAllViews()
    }

    override fun addBadgeToContainer(view: View) {
        status_container.addView(view)
    }

    override fun setStateProgressBar(visibility: Int, progress: Int, max: Int) {
        progress_materials_bar.visibility = visibility
        progress_materials_bar.max = max
        progress_materials_bar.progress = progress
    }

//******************** Отличия для Material List Item ********************//

    override fun setPassageStatus(success: Boolean) {
        // Each call adds one more indicator and dims both images to 0.2 alpha; nothing in this
        // method restores the alpha.
        val layoutID =
            if (success)
                R.layout.status_indicator_success
            else
                R.layout.status_indicator_wrong

        status_container.addView(inflateBadge(layoutID))
        setAlphaImage(0.2f)
    }

    override fun setAverageMarkView(visibility: Int, text: String, isScoreMarked: Boolean) {
        average_mark.visibility = visibility
        // Every dot becomes a comma, so "3.7" displays as "3,7".
        average_mark.text = text.replace(".", ",")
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

    override fun hideWideImage() {
        image_wide.visibility = View.GONE
    }

    // The placeholder is ignored in list rows.
    override fun setPlaceholder(placeholder: Int) {}

    override fun setImage(picture: Image?)  {
        image.setImage(picture)
    }

    // Always makes the wide view visible, even for a null image, but hideWideImage can hide it
    // again.
    override fun setWideImage(image: Image?) {
        image_wide.setImage(image)
        image_wide.visibility = View.VISIBLE
    }
}
