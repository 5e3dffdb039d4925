package com.elberex.core.screens.pdf

import android.content.Context
import com.elberex.core.data.api.ApiFile
import com.elberex.screens.android.di.AppContext
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * PDF files in the app's files folder, named after the last part of their address: downloaded
 * when missing, deleted on request.
 */
class PdfInteractor @Inject constructor(
    @AppContext private val context: Context,
    private val client: OkHttpClient
) : Interactor() {

    fun getFile(url: String): File = File(context.filesDir, url.substringAfterLast('/').substringBefore('?'))

    /** The file, downloaded in the background first when it is not there yet. */
    fun getPdfFile(apiFile: ApiFile): Single<File> = Single.fromCallable {
        val file = getFile(apiFile.url)
        if (!file.exists()) {
            client.newCall(Request.Builder().url(apiFile.url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${apiFile.url}")
                val temp = File(file.path + ".part")
                temp.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
                if (!temp.renameTo(file)) throw IOException("Cannot save $file")
            }
        }
        file
    }.subscribeOn(Schedulers.io())

    fun deleteFile(url: String) {
        getFile(url).delete()
    }
}
