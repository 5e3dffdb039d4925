/*
 * Renders a local PDF with Android's PdfRenderer. The descriptor, the renderer and each page sit
 * in nested use blocks, so each one is closed even when rendering throws. Each page is closed
 * before the next one opens, because the renderer allows only one open page at a time.
 */
package com.elberex.core.screens.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import java.io.File

/**
 * Shows the PDF's pages in this layout, one image each, one under the other, as wide as the layout.
 */
fun LinearLayout.showPdfPages(file: File) {
    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            removeAllViews()
            // An unmeasured layout has width 0, so the screen's width is used instead.
            val width = width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels
            for (index in 0 until renderer.pageCount) {
                // Each page keeps its aspect ratio: a 595×842 page at width 1080 gets height
                // 1080*842/595 = 1528, using integer division.
                renderer.openPage(index).use { page ->
                    val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                    // Rendering leaves transparent areas untouched, so the white fill gives each
                    // page a paper background.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    addView(ImageView(context).apply { setImageBitmap(bitmap); adjustViewBounds = true })
                }
            }
        }
    }
}
