package com.elberex.events.screens.pdf

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.pdf.showPdfPages
import com.elberex.screens.android.screen.base.AndroidView
import java.io.File
import javax.inject.Inject

/**
 * Shows the pages of a downloaded PDF one below the other, with a share button when sharing is
 * allowed.
 */
class PdfAndroidView @Inject constructor() : AndroidView<PdfPresenter>() {

    private lateinit var pages: LinearLayout
    private lateinit var share: View

    override fun getLayoutId(): Int = R.layout.screen_event_pdf

    override fun bindView(root: View) {
        pages = root.findViewById(R.id.pages)
        share = root.findViewById(R.id.share_pdf)
        share.setOnClickListener { presenter.onShareClick() }
    }

    fun showPdf(file: File) {
        try {
            pages.showPdfPages(file)
            presenter.onLoad()
        } catch (e: Throwable) {
            presenter.onPdfError(e)
        }
    }

    /**
     * Announces to the app that memory ran out; the main screen tells the user.
     */
    fun showOutOfMemoryError() {
        BaseApp.getApplication().appEventBus.fireEvent(CoreEvents.OutOfMemory())
    }

    fun showErrorToast() {
        Toast.makeText(context, R.string.events_pdf_error_text, Toast.LENGTH_LONG).show()
    }

    fun showShareMenuItem() {
        share.visibility = View.VISIBLE
    }

    fun hideShareMenuItem() {
        share.visibility = View.GONE
    }
}
