/*
 * Sends PDF share actions to the shared AnalyticTracker, one for informational materials and one
 * for the LJ variant. The action names are public constants, so other code can reuse them.
 */
package com.elberex.core.services.analytics

import com.elberex.core.app.BaseApp

import javax.inject.Singleton

@Singleton
class PdfAnalyticService {
	private val tracker: AnalyticTracker = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

	companion object {
		const val INFO_MATERIAL_PDF_SHARE_BTN = "info_material_pdf_share_btn"
		const val LJ_PDF_SHARE_BTN = "lj_pdf_share_btn"
	}

	fun sendMaterialPdfShareEvent() {
		tracker.sendAction(INFO_MATERIAL_PDF_SHARE_BTN)
	}

	fun sendLJMaterialPdfShareEvent() {
		tracker.sendAction(LJ_PDF_SHARE_BTN)
	}
}
