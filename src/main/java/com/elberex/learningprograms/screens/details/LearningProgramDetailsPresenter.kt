package com.elberex.learningprograms.screens.details

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsMaterialUnsupportedComponent
import com.elberex.core.data.TypeStringComponent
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
class LearningProgramDetailsPresenter @Inject constructor() :
    Presenter<LearningProgramsRouter, LearningProgramDetailsView, LearningProgramDetailsInteractor, LearningProgramDetailsArguments>(),
    CoroutineScope by MainScope() {

    override fun showed() {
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
     * Opens a material: a test, an interaction video, or the sheet of a material this version
     * cannot show.
     */
    fun onMaterialClick(material: ComponentData) {
        val id = (material.data[IdComponent::class.java] as IdComponent).id
        when {
            IsMaterialUnsupportedComponent in material ->
                router.startMaterialNotAvailable(MaterialNotAvailableArguments(arguments.id, true) {})
            (material.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type == "test" -> router.startMaterialTest(id)
            (material.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type == "video" -> router.startInteractionVideo(id)
        }
    }

    override fun destroy() {
        super.destroy()
        cancel()
    }
}
