package com.elberex.core.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.elberex.core.data.api.Image
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/**
 * Shows an Image: its placeholder at once, then the picture when it has loaded (from a file on
 * the device, or downloaded in the background). A view reused for another image never shows the
 * earlier one's picture.
 */
class ElberexImageComponentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var placeholder: Drawable? = null
    private var currentUrl: String? = null

    fun setPlaceholder(drawable: Drawable?) {
        placeholder = drawable
        if (currentUrl == null) setImageDrawable(drawable)
    }

    fun setPlaceholderRes(@DrawableRes res: Int) {
        setPlaceholder(ContextCompat.getDrawable(context, res))
    }

    /**
     * Null, or an image without any file, shows the placeholder.
     */
    fun setImage(image: Image?) {
        val url = image?.anyFile?.url
        currentUrl = url
        setImageDrawable(placeholder)
        if (url.isNullOrEmpty()) return
        loader.execute {
            val bitmap = try {
                load(url)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (bitmap != null) {
                post { if (currentUrl == url) setImageBitmap(bitmap) }
            }
        }
    }

    private fun load(url: String): Bitmap? {
        val file = if (url.startsWith("file://")) File(url.removePrefix("file://")) else File(url)
        if (!url.contains("://") || url.startsWith("file://")) {
            return if (file.isFile) BitmapFactory.decodeFile(file.path) else null
        }
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body ?: return null
            return if (response.isSuccessful) BitmapFactory.decodeStream(body.byteStream()) else null
        }
    }

    private companion object {
        val loader = Executors.newFixedThreadPool(2) { r -> Thread(r, "image-loader").apply { isDaemon = true } }
        val client = OkHttpClient()
    }
}
