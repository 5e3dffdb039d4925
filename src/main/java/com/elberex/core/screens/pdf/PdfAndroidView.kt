/*
 * Renders the PDF file's pages into a vertical container and tells the presenter whether that
 * worked; the presenter also drives the share button's visibility and the error toast.
 */
package com.elberex.core.screens.pdf

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.elberex.core.R
import com.elberex.screens.android.screen.base.AndroidView
import java.io.File

/**
 * A PDF's pages, one image each, one under the other, and a share button when sharing is allowed.
 */
class PdfAndroidView : AndroidView<PdfPresenter>() {

    private lateinit var pages: LinearLayout
    private lateinit var share: View

    override fun getLayoutId(): Int = R.layout.screen_pdf

    override fun bindView(root: View) {
        pages = root.findViewById(R.id.pdf_pages)
        share = root.findViewById(R.id.pdf_share)
        share.setOnClickListener { presenter.onShareClick() }
    }

    /**
     * Any exception while rendering, such as an unreadable file, is printed and turned into
     * pdfLoadError instead of crashing the screen.
     */
    fun showPdf(file: File) {
        try {
            pages.showPdfPages(file)
            presenter.pdfLoaded()
        } catch (e: Exception) {
            e.printStackTrace()
            presenter.pdfLoadError()
        }
    }

    fun showLoadErrorToast() {
        Toast.makeText(context, R.string.common_pdf_load_error_text, Toast.LENGTH_LONG).show()
    }

    /**
     * Named as a menu item, but it toggles the share view from the layout.
     */
    fun showShareMenuItem() {
        share.visibility = View.VISIBLE
    }

    fun hideShareMenuItem() {
        share.visibility = View.GONE
    }
}
