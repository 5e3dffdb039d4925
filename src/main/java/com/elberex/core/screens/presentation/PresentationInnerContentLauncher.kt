package com.elberex.core.screens.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.elberex.core.R
import java.io.File
import java.net.URLDecoder

/**
 * Opens files requested by presentation content in an external app chosen by the user.
 */
class PresentationInnerContentLauncher(val context: Context) : DownloadListener {

    override fun onDownloadStart(url: String?, userAgent: String?,
                                 contentDisposition: String?, mimetype: String?,
                                 contentLength: Long) {

        if (url != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            // The URL is percent-decoded, so encoded characters such as spaces match the real file
            // path.
            val pdfPath = URLDecoder.decode(url, "UTF-8")
            val pdfFile = File(pdfPath)
            val filePath: String = context.filesDir.toURI()
                    .path.toString()
            val pdfPathString = Uri.parse(pdfPath).toString()
            // Keep only the part of the path starting at the app's files directory (the whole path
            // when it names none; the check below ignores any file outside it)
            val pdfFilePath = pdfPathString.substring(pdfPathString.indexOf(filePath).coerceAtLeast(0)).toString()
            val file = File(pdfFilePath).canonicalFile
            val baseDir = context.filesDir.canonicalFile
            // Only files inside the app's files directory are opened; anything else is silently
            // ignored. Canonical paths resolve "..", and the trailing separator excludes sibling
            // directories such as "files2".
            if (!file.path.startsWith(baseDir.path + File.separator)) {
                return
            }
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                FileProvider.getUriForFile(
                        context,
                        context.packageName + ".provider", file
                ) else Uri.fromFile(file)
            // The MIME type comes from the text after the last dot, e.g. "report.v2.pdf" gives
            // "pdf", which maps to application/pdf.
            intent.setDataAndType(uri, MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(pdfFile.name
                            .substring(pdfFile.name.lastIndexOf(".") + 1)))
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val chooser = Intent.createChooser(intent,
                    context.getText(R.string.profile_select_source_hint_text))
            ContextCompat.startActivity(context, chooser, null)
        }
    }
}
