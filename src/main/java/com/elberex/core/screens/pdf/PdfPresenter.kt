/*
 * Shows a PDF from the URL in the screen arguments and manages its local copy. viewCreated fixes
 * the share setting, notes whether the file is already on disk, then loads it and hands the result
 * to the view; the view later reports pdfLoaded or pdfLoadError. Back press removes the copy only
 * when this screen fetched it, and sharing logs analytics before handing off to the share
 * provider.
 */
package com.elberex.core.screens.pdf

import com.elberex.core.data.api.ApiFile
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.providers.SharePdfProvider
import com.elberex.core.screens.BaseRouter
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.analytics.PdfAnalyticService
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.Scheduler
import javax.inject.Inject

class PdfPresenter @Inject constructor(
        @MainThread private val mainThreadScheduler: Scheduler,
        private val configurationManager: ConfigurationManager,
        private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
        private val sharePdfProvider: SharePdfProvider,
        private val pdfAnalyticService: PdfAnalyticService
) : Presenter<BaseRouter, PdfAndroidView, PdfInteractor, PdfArguments>() {

    private var allowPdfShare = false

    private var isDownloaded = false

    override fun viewCreated() {
        // Custom settings win whenever present, with a null answer meaning false; otherwise the
        // global setting must read "true" in any letter case, and a missing key gives false.
        allowPdfShare = if (arguments.customSettings != null) {
            arguments.customSettings?.getAllowPdfSharing() ?: false
        } else {
            configurationManager.getSettings()["allow_pdf_sharing"].toBoolean()
        }

        // Checked before loading starts, so onBackPressed keeps a file that was cached earlier.
        isDownloaded = interactor.getFile(arguments.url).exists()

        addDisposable(interactor.getPdfFile(ApiFile(arguments.url, 0))
                .observeOn(mainThreadScheduler)
                .doOnSubscribe {
                    view.fadeInProgress()
                }.doOnError {
                    view.fadeOutProgress()
                }.subscribe({
                    onMenuPrepare()
                    view.showPdf(it)
                }, {
                    view.showLoadErrorToast()
                    it.printStackTrace()
                    router.back()
                }))
    }

    fun onMenuPrepare() {
        if (allowPdfShare) {
            view.showShareMenuItem()
        } else {
            view.hideShareMenuItem()
        }
    }

    fun onBackPressed() {
        if (!isDownloaded) {
            interactor.deleteFile(arguments.url)
        }
    }

    fun pdfLoaded() {
        view.fadeOutProgress()
        val callback = arguments.callback
        if (callback != null) {
            callback()
        }
    }

    fun pdfLoadError() {
        view.fadeOutProgress()
        view.showLoadErrorToast()
        router.back()
    }

    fun onShareClick() {
        // Learning programs modules send an extra event ahead of the general share event.
        if (moduleAvailabilityProvider.getModuleKey(moduleId = screen.module.id) == "learning_programs")
            pdfAnalyticService.sendLJMaterialPdfShareEvent()
        pdfAnalyticService.sendMaterialPdfShareEvent()
        sharePdfProvider.sharePdf(arguments.title, arguments.url)
    }

}
