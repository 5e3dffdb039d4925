package com.elberex.core.screens.pdf

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/** A PDF document; leaving it deletes a copy downloaded only for it. */
class PdfScreen @Inject constructor(
    presenter: PdfPresenter,
    view: PdfAndroidView,
    interactor: PdfInteractor
) : Screen<BaseRouter, PdfPresenter, PdfAndroidView, PdfInteractor, PdfArguments>(presenter, view, interactor) {

    override fun canGoBack(): Boolean {
        presenter.onBackPressed()
        return true
    }
}
