/*
 * Drives the PDF viewer. When the view is created, it decides whether sharing is allowed and loads
 * the file through the interactor, showing progress around the load. Once loaded, the file and the
 * share menu state appear on the main thread. Errors show a message and go back, a back press
 * deletes the file by URL, and sharing sends an analytics event before handing off the name and
 * URL.
 */
package com.elberex.events.screens.pdf

import com.elberex.core.providers.SharePdfProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.events.EventsRouter
import com.elberex.events.services.EventsAnalyticService
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class PdfPresenter @Inject constructor(
    private val configurationManager: ConfigurationManager,
    private val sharePdfProvider: SharePdfProvider,
    private val analyticService: EventsAnalyticService
) :
    Presenter<EventsRouter, PdfAndroidView, PdfInteractor, PdfArguments>() {

    private var allowPdfShare: Boolean = false

    override fun viewCreated() {
        // A non-null per-document setting wins. Otherwise the global string is used, which counts
        // as true only for "true" in any case, so a missing value gives false.
        allowPdfShare = if (arguments.settings?.allowPdfSharing != null) {
            arguments.settings?.allowPdfSharing ?: false
        } else {
            configurationManager.settings["allow_pdf_sharing"].toBoolean()
        }

        addDisposable(
            interactor
                .loadPdfFile(arguments.pdf)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe(
                    {
                        onMenuPrepare()
                        view.showPdf(it)
                    },
                    this::onPdfError
                )
        )
    }

    fun onLoad() {
        view.fadeOutProgress()
    }

    /**
     * OutOfMemoryError gets its own message, and any other error, including null, gets a generic
     * toast. The screen goes back in every case.
     */
    fun onPdfError(e: Throwable?) {
        e?.printStackTrace()
        when (e) {
            is OutOfMemoryError -> view.showOutOfMemoryError()
            else -> view.showErrorToast()
        }
        router.back()
    }

    fun onBackPressed() {
        interactor.deletePdfFile(arguments.pdf.url)
    }

    fun onMenuPrepare() {
        if (allowPdfShare) {
            view.showShareMenuItem()
        } else {
            view.hideShareMenuItem()
        }
    }

    fun onShareClick() {
        val url = arguments.pdf.url
        // Without a URL, nothing is shared and no analytics event is sent.
        if (url != null) {
            analyticService.sendMaterialPdfShareEvent()
            sharePdfProvider.sharePdf(arguments.pdf.name, url)
        }
    }
}
