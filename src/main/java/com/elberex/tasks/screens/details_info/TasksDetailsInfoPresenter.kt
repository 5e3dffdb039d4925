package com.elberex.tasks.screens.details_info

import com.elberex.core.app.BaseApp
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.services.TasksAnalyticService

class TasksDetailsInfoPresenter : Presenter<TasksRouter,
        TasksDetailsInfoView,
        Interactor,
        TasksDetailsInfoArguments>() {

    private val tasksAnalyticService: TasksAnalyticService =
        BaseApp.getApplication().assembly.getInstance(TasksAnalyticService::class.java)

    override fun showed() {
        super.showed()
        tasksAnalyticService.sendTaskDescriptionOpenEvent()
    }

    override fun viewCreated() {
        super.viewCreated()
        arguments?.let {
            // Hides the image area when there is no image or it reports no size, so an empty frame
            // never shows.
            it.image?.takeIf { image -> image.hasAnySize() }?.let { image -> view.showImage(image) } ?: view.hideImage()
        } ?: view.hideImage()
        // Unlike the image step, this requires arguments and throws if they are null.
        view.setDescription(arguments!!.description)
    }

    fun onImageClick() {
        arguments!!.image?.let {
            router.startImageScreen(it)
        }
    }
}
