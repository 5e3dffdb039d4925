package com.elberex.events.screens.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.elberex.R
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
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    pages.removeAllViews()
                    val width = pages.width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels
                    for (index in 0 until renderer.pageCount) {
                        renderer.openPage(index).use { page ->
                            val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            pages.addView(ImageView(context).apply { setImageBitmap(bitmap); adjustViewBounds = true })
                        }
                    }
                }
            }
            presenter.onLoad()
        } catch (e: Throwable) {
            presenter.onPdfError(e)
        }
    }

    fun showOutOfMemoryError() {
        Toast.makeText(context, R.string.events_pdf_too_large_text, Toast.LENGTH_LONG).show()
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
