/*
 * Base FrameLayout for a material card that inflates a subclass-supplied layout into itself on
 * construction and then fills it from a ComponentData. setMaterial runs fixed steps: image alpha,
 * title, info, status and progress, average mark, header, image and likes. Each step looks up an
 * optional component by its class in component.data, or checks component.contains, and turns its
 * presence or absence into visibility and content through the abstract hooks a subclass
 * implements. No view state is kept here between calls; every step pushes its full result to the
 * hooks.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.elberex.core.R
import com.elberex.core.data.AverageScoreComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.ImageErrorResourceComponent
import com.elberex.core.data.ImageWideErrorResourceComponent
import com.elberex.core.data.InRatingComponent
import com.elberex.core.data.InfoComponent
import com.elberex.core.data.IsFeedbackAvailableComponent
import com.elberex.core.data.IsNecessarilyComponent
import com.elberex.core.data.IsOfflineComponent
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.api.Image

abstract class AbstractMaterialComponentView : FrameLayout {
    @LayoutRes
    abstract fun getViewLayoutId(): Int
    abstract fun setAlphaImage(alpha: Float)
    abstract fun setTitleView(visibility:Int, text: String)
    abstract fun setInfoView(visibility:Int, text: String)
    abstract fun setAverageMarkView(visibility:Int, text: String, isScoreMarked: Boolean)
    abstract fun setHeader(componentData: ComponentData)
    abstract fun setLikes(componentData: ComponentData)
    abstract fun showStatus(tags: List<StatusMaterial>, componentData: ComponentData)
    abstract fun setStateProgressBar(visibility: Int, progress: Int, max: Int)
    abstract fun setPassageStatus(success: Boolean)
    abstract fun setWideImage(image: Image?)
    abstract fun setImage(picture: Image?)
    abstract fun hideWideImage()
    abstract fun setPlaceholder(@DrawableRes placeholder: Int)
    abstract fun clearStatusContainer()
    abstract fun addBadgeToContainer(view: View)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context,
        attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * Called from the superclass constructors, before a subclass's own property initializers run,
     * so getViewLayoutId must not depend on subclass fields.
     */
    fun init() {
        // With a null root the inflated layout's own layout_* attributes are dropped, and addView
        // gives it default FrameLayout parameters.
        addView(inflate(context, getViewLayoutId(), null))
    }

    fun setMaterial(component: ComponentData) {
        // Every binding starts from full opacity, whatever an earlier setAlphaImage call left.
        setAlphaImage(1f)
        setTitle(component)
        setInfo(component)
        setStatus(component)
        setAverageMark(component)
        setHeader(component)
        setImage(component)
        setLikes(component)
    }


    fun setTitle(component: ComponentData) {
        val descComponent =
            component.data.get(DescriptionComponent::class.java) as? DescriptionComponent
        val title = descComponent?.description ?: ""
        // A present DescriptionComponent is shown even when its text falls back to empty; only a
        // missing one hides the title.
        val visibility = if (descComponent != null) View.VISIBLE else View.GONE
        setTitleView(visibility, title)
    }

    fun setStateProgressBar(visibility: Int){
        // Shortcut that changes visibility only, passing zero for both progress and max.
        setStateProgressBar(visibility, 0, 0)
    }

    protected fun inflateBadge(@LayoutRes resId: Int): View =
        View.inflate(context, resId, null)

    fun setInfo(component: ComponentData) {
        val infoComponent =
            component.data.get(InfoComponent::class.java) as? InfoComponent
        val info = infoComponent?.info ?: ""
        // Same rule as the title: visibility follows the presence of InfoComponent, not the text.
        val visibility = if (infoComponent != null) View.VISIBLE else View.GONE
        setInfoView(visibility, info)
    }


    fun setStatus(component: ComponentData) {
        val statusComponent =
            component.data.get(StatusComponent::class.java) as? StatusComponent
        //Установливаем статусы, если они задан
        //Флаг какой был статус пройдено задан, чтобы не отобрадать прогресс бар
        var failure = false
        var success = false
        var inProgress = false
        // Without a StatusComponent the container is neither cleared nor filled, all flags stay
        // false, and only the progress bar is hidden below.
        if (statusComponent != null) {
            clearStatusContainer()
            // NONE entries are dropped before the flags are read; showStatus is still called, with
            // an empty list, when every entry was NONE.
            statusComponent.statusMaterials.filterNot { it == StatusMaterial.NONE }
                .toMutableList().let {
                    if (it.isNotEmpty()) {
                        success = it.contains(StatusMaterial.SUCCESS)
                        failure = it.contains(StatusMaterial.FAILURE)
                        inProgress = statusComponent.statusMaterials.contains(StatusMaterial.IN_PROGRESS)
                    }
                    showStatus(it, component)
                }
            // Badges are appended after the status tags in this order, and only when a
            // StatusComponent exists.
            if (component.contains(IsNecessarilyComponent)) {
                val item: View = inflateBadge(R.layout.status_flag_necesserily_view)
                addBadgeToContainer(item)
            }
            if (component.contains(InRatingComponent)) {
                val item: View = inflateBadge(R.layout.status_flag_rating_view)
                addBadgeToContainer(item)
            }
            if (component.contains(IsOfflineComponent)) {
                val item: View = inflateBadge(R.layout.status_flag_downloaded_view)
                addBadgeToContainer(item)
            }
        }

        // Если пришел component "прогресс по материалу" выводится прогресс-бар, если фалгов нет
        val progress = component.data.get(ProgressComponent::class.java) as? ProgressComponent
        var progressCount = 0f
        var max = 0f
        if (progress != null) {
            progressCount = progress.count.toFloat()
            max = progress.max.toFloat()
        }
        // The bar is hidden first so that the branches below only ever need to show it.
        setStateProgressBar(View.GONE)

        // SUCCESS wins over FAILURE: [SUCCESS, FAILURE] gives setPassageStatus(true). With
        // neither, [IN_PROGRESS] and a count of 3 of 10 show the bar at 3/10, while a count of 0
        // leaves it hidden and setPassageStatus is not called.
        if (success) {
            setPassageStatus(true)

        } else if (failure) {
            setPassageStatus(false)

        } else if(!success&&!failure&&progressCount > 0 && inProgress) {
            setStateProgressBar(View.VISIBLE, progressCount.toInt(), max.toInt())
        }
    }

    fun setAverageMark(component: ComponentData) {
        val visibility: Int
        // When feedback is available the mark is shown even without a score, then with empty text.
        if (component.contains(IsFeedbackAvailableComponent)) {
            visibility = View.VISIBLE
        } else {
            visibility = if ((component.data[AverageScoreComponent::class.java] as? AverageScoreComponent)?.scoreText != null) View.VISIBLE else View.GONE
        }
        val text = (component.data[AverageScoreComponent::class.java]
                as? AverageScoreComponent)?.scoreText?.replace(".", ",") ?: ""
        setAverageMarkView(visibility, text, (component.data[AverageScoreComponent::class.java]
                as? AverageScoreComponent)?.isScoreMarked ?: false)
    }

    open fun setImage(component: ComponentData) {
        // The wide image is hidden up front and comes back only through setWideImage below.
        hideWideImage()
        val wideImageComponent = component.data[ImageWideErrorResourceComponent::class.java]
                as? ImageWideErrorResourceComponent
        // A wide image takes priority; in this path the regular image and placeholder are left
        // untouched.
        if (wideImageComponent != null) {
            setWideImage(wideImageComponent.image)
            return
        }
        val imageComponent = component.data[ImageErrorResourceComponent::class.java]
                as? ImageErrorResourceComponent
        if (imageComponent != null) {
            // Falls back to the default stub drawable when no error resource is given.
            setPlaceholder(imageComponent.errorDescResource ?: R.drawable.ic_stub_material_component)
            setImage(imageComponent.image)
            // Runs when the image is null or hasAnySize is false or null.
            if (imageComponent.image?.hasAnySize() != true) {
                setWideImage(null)
            }
            return
        }
        // With neither image component the image is cleared and the placeholder is left as it was.
        setImage(null)
    }
}
