package com.elberex.core.screens.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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

    fun showPdf(file: File) {
        try {
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    val width = context.resources.displayMetrics.widthPixels
                    for (index in 0 until renderer.pageCount) {
                        renderer.openPage(index).use { page ->
                            val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            pages.addView(ImageView(context).apply {
                                setImageBitmap(bitmap)
                                adjustViewBounds = true
                            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                        }
                    }
                }
            }
            presenter.pdfLoaded()
        } catch (e: Exception) {
            e.printStackTrace()
            presenter.pdfLoadError()
        }
    }

    fun showLoadErrorToast() {
        Toast.makeText(context, R.string.common_pdf_load_error_text, Toast.LENGTH_LONG).show()
    }

    fun showShareMenuItem() {
        share.visibility = View.VISIBLE
    }

    fun hideShareMenuItem() {
        share.visibility = View.GONE
    }
}
