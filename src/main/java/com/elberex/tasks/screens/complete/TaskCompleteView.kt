/*
 * Android view for the completion screen that looks up its widgets lazily in root, so they resolve
 * only after the layout from getLayoutId is inflated. bindView routes both buttons to the
 * presenter and prepares the warning image, which the presenter's calls to showWarnImage later
 * reveal. The presenter fills the text through setTitleText and setSubTitileText and toggles the
 * retry button's visibility.
 */
package com.elberex.tasks.screens.complete

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.fixMaxLines
import com.elberex.core.toHtml
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButtonView
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.view.ToolbarController
import com.elberex.tasks.R
import javax.inject.Inject

class TaskCompleteView @Inject constructor(
    private val toolbarController: ToolbarController,
    private val deepLinkHandler: DeepLinkHandler
) : AndroidView<TaskCompletePresenter>() {

    private val titleText: TextView by lazy { root.findViewById(R.id.title_text) }

    private val subtitleText: TextView by lazy { root.findViewById(R.id.subtitle_text) }

    private val allTasksBtn: ElberexButtonView by lazy { root.findViewById(R.id.all_tasks_btn) }

    private val retryBtn: ElberexButtonView by lazy { root.findViewById(R.id.retry_btn) }

    private val warnImage: ImageView by lazy { root.findViewById(R.id.warn_image) }

    override fun bindView(view: View) {
        allTasksBtn.setOnClickListener { presenter.onAllTasksBtnClick() }
        retryBtn.setOnClickListener { presenter.onRetryBtnClick() }
        // The tinted calendar drawable is set once at bind time, whether or not the warning image
        // is later shown.
        warnImage.setImageDrawable(
            TintUtils.setDrawableTint(
                context, R.drawable.ic_calendar_with_exclamation,
                R.color.secondary
            )
        )
    }

    override fun showed() {
        super.showed()
        // On each show, the toolbar's back icon is swapped for a close icon.
        toolbarController.setBackIconToClose()
    }

    override fun getLayoutId(): Int = R.layout.screen_task_complete

    fun setTitleText(text: String) {
        titleText.text = text
    }

    fun setSubTitileText(text: String) {
        // The text is parsed as HTML and passed to deepLinkHandler together with the TextView,
        // instead of being assigned directly. fixMaxLines runs afterwards so that it acts on the
        // updated content.
        deepLinkHandler.handle(subtitleText, text.toHtml())
        subtitleText.fixMaxLines()
    }
    
    fun showRetryBtn(){
        retryBtn.visibility = View.VISIBLE
    }

    fun hideRetryBtn() {
        retryBtn.visibility = View.GONE
    }

    fun showWarnImage() {
        warnImage.visibility = View.VISIBLE
    }
}
