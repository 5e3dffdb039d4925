/*
 * Downloads a PDF with the injected OkHttp client into a file in the app's cache folder, and
 * deletes that file again. Both methods find the file only through fileFor, so the same URL string
 * must be passed to both to reach the same copy.
 */
package com.elberex.events.screens.pdf

import android.content.Context
import com.elberex.core.data.api.ApiFile
import com.elberex.screens.android.di.AppContext
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * Downloads an event's PDF into the cache folder (on the IO thread) and deletes it again.
 */
class PdfInteractor @Inject constructor(
    private val okHttpClient: OkHttpClient,
    @AppContext private val context: Context
) : Interactor() {

    /**
     * The download runs when the Single is subscribed. A missing url, a non-success status or an
     * absent body fails the Single with an IOException.
     */
    fun loadPdfFile(pdf: ApiFile): Single<File> = Single.fromCallable {
        val url = pdf.url ?: throw IOException("The PDF has no url")
        val file = fileFor(url)
        // use closes the response even when the copy throws.
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) throw IOException("PDF download failed: ${response.code}")
            // The output stream starts the file empty, so a second download of the same URL
            // overwrites the first copy.
            file.outputStream().use { body.byteStream().copyTo(it) }
        }
        file
    }.subscribeOn(Schedulers.io())

    fun deletePdfFile(url: String?) {
        if (url != null) fileFor(url).delete()
    }

    /**
     * The name comes from the URL's hashCode, so equal URLs map to one file. A hash can be
     * negative, giving a name such as event_pdf_-123.pdf.
     */
    private fun fileFor(url: String): File = File(context.cacheDir, "event_pdf_${url.hashCode()}.pdf")
}
