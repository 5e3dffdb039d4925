package com.elberex.tasks.screens.details_info

import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.Image
import com.elberex.core.screens.bottom_sheet.BottomSheetView
import com.elberex.core.toHtml
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.ElberexImageComponentView
import com.elberex.tasks.R

class TasksDetailsInfoView : BottomSheetView<TasksDetailsInfoPresenter>() {

    private val image by lazy { root.findViewById<ElberexImageComponentView>(R.id.image) }
    private val imageLayout by lazy { root.findViewById<View>(R.id.image_layout) }
    private val description by lazy { root.findViewById<TextView>(R.id.description) }
    private val deepLinkHandler = BaseApp.getApplication().assembly.getInstance(DeepLinkHandler::class.java)


    override fun bindView(view: View) = Unit

    override fun getLayoutId(): Int {
        return R.layout.screen_tasks_details_info_frame
    }

    override fun isTransparent(): Boolean = true

    fun showImage(value: Image) {
        imageLayout.visibility = View.VISIBLE
        image.setImage(value)
        // The click is passed to the presenter, which opens the image screen only when the
        // arguments hold an image.
        image.setOnClickListener {
            presenter!!.onImageClick()
        }
    }

    fun hideImage() {
        // GONE rather than INVISIBLE, so the layout also drops the space the image would take.
        imageLayout.visibility = View.GONE
    }

    fun setDescription(value: String) {
        // The description is rendered as HTML, and link taps go to the deep link handler; its
        // callback calls back() on the presenter.
        deepLinkHandler.handle(description, value.toHtml()) {
            presenter.back()
        }
    }
}
