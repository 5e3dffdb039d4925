/*
 * Drives the program details screen. Each time it is shown, it draws the stored program at once,
 * then launches a coroutine that asks the interactor for the server's copy and redraws with it.
 * Offline, that call gives null and the stored copy stays. Clicks on material rows are routed by
 * the components the mapper put on each row. The presenter is its own main-thread coroutine scope
 * and is cancelled in destroy.
 */
package com.elberex.learningprograms.screens.details

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsMaterialUnsupportedComponent
import com.elberex.core.data.LinkComponent
import com.elberex.core.data.PdfSettingsComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.services.links.UrlHandler
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.screens.material_not_available.MaterialNotAvailableArguments
import com.elberex.screens.types.base.presenter.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Shows the stored program at once and the server's when it comes, each time the screen shows.
 */
class LearningProgramDetailsPresenter @Inject constructor(private val urlHandler: UrlHandler) :
    Presenter<LearningProgramsRouter, LearningProgramDetailsView, LearningProgramDetailsInteractor, LearningProgramDetailsArguments>(),
    CoroutineScope by MainScope() {

    override fun showed() {
        // This is null while the program's sections are not stored, so a first visit shows nothing
        // until the server answers.
        interactor.getStoredProgram(arguments.id)?.let { show(it) }
        launch {
            try {
                interactor.getProgram(arguments.id)?.let { show(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun show(program: ComponentData) {
        view.show(interactor.getName(arguments.id), program)
    }

    /**
     * Opens a material: a test, an interaction video, a PDF in the PDF screen, an article, a link or a
     * SCORM package outside the app, or the sheet of a material this version cannot show.
     */
    fun onMaterialClick(material: ComponentData) {
        // A row must carry an IdComponent, because this cast is not a safe one. Type and link fall
        // back to null and an empty string.
        val id = (material.data[IdComponent::class.java] as IdComponent).id
        val type = (material.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type
        val link = (material.data[LinkComponent::class.java] as? LinkComponent)?.link.orEmpty()
        when {
            // Checked first, so an unsupported material opens the sheet whatever its type. The
            // callback passed does nothing.
            IsMaterialUnsupportedComponent in material ->
                router.startMaterialNotAvailable(MaterialNotAvailableArguments(arguments.id, true) {})
            type == "test" -> router.startMaterialTest(id)
            type == "video" -> router.startInteractionVideo(id)
            type == "pdf" -> router.startPdfScreen(
                link,
                (material.data[TitleComponent::class.java] as? TitleComponent)?.title,
                (material.data[PdfSettingsComponent::class.java] as? PdfSettingsComponent)?.settings
            )
            // Types html, link and scorm all hand the row's link to the URL handler; any other
            // type does nothing.
            type == "html" || type == "link" || type == "scorm" -> urlHandler.openUrl(view.context, link)
        }
    }

    override fun destroy() {
        super.destroy()
        cancel()
    }
}
