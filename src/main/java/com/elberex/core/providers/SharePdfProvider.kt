package com.elberex.core.providers

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.elberex.core.di.ShareHelperProvider
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Shares a PDF from the activity in front: a file on the device is sent as the PDF itself
 * (through the app's FileProvider), anything else as its link.
 */
@Singleton
class SharePdfProvider @Inject constructor(private val shareHelperProvider: ShareHelperProvider) {

    fun sharePdf(title: String?, url: String) {
        val activity = shareHelperProvider.activity ?: return
        val path = if (url.startsWith("file://")) Uri.parse(url).path else url
        val file = path?.let { File(it) }
        val intent = Intent(Intent.ACTION_SEND)
        if (file != null && file.isFile) {
            intent.type = "application/pdf"
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, activity.packageName + ".provider", file))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, url)
        }
        title?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
