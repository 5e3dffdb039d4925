/*
 * Drives the material-not-available screen. Once the view is created, it shows progress and, if
 * online, asks the interactor for an update on the main dispatcher. It then picks one of four
 * field sets from arguments.fromMaterial and whether response.success is null. Being offline or a
 * failed request leads to the update-not-available fields. The update click stores a return path
 * and fires a restart event, and the download click answers the arguments callback and goes back.
 */
package com.elberex.learningprograms.screens.material_not_available

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.providers.StringProvider
import com.elberex.core.services.RestartImportantDataStorage
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.services.LearningProgramStringProvider
import com.elberex.screens.types.base.presenter.Presenter

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MaterialNotAvailablePresenter @Inject constructor(
    val stringProvider: LearningProgramStringProvider,
    @CompanyId val companyId: Int
) : Presenter<LearningProgramsRouter, MaterialNotAvailableView, MaterialNotAvailableInteractor, MaterialNotAvailableArguments>(),
    CoroutineScope {

    private val eventBus = BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)
    private val restartStore =
        BaseApp.getApplication().assembly.getInstance(RestartImportantDataStorage::class.java)
    private val coreStringProvider =
        BaseApp.getApplication().assembly.getInstance(StringProvider::class.java)

    /**
     * With a SupervisorJob, a failing child does not cancel the scope. The job is cancelled in
     * destroy so a pending check stops reaching the view.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun onUpdateClick() {
        val rootLink = coreStringProvider.webLink
        // Every "*" is removed from webLink before the path is joined. For example, "abc*" with
        // companyId 7 and id 42 gives "abc/7/learning-programs/42".
        restartStore.saveCurrentPositionBeforeUpdate("${rootLink.replace("*", "")}/$companyId/learning-programs/${arguments.id}")
        eventBus.fireEventOnUiThread(CoreEvents.RestartNeeded())
    }

    fun onDownloadClick() {
        arguments.downloadMaterialsCallback.onResult(null)
        back()
    }

    override fun viewCreated() {
        super.viewCreated()
        checkUpdate()
    }

    private fun checkUpdate() {
        view.fadeInProgress()
        if (interactor.isOnline()) {
            launch {
                try {
                    val response = interactor.checkUpdate()

                    // When fromMaterial is true, a null success gives the update-not-available
                    // fields and a non-null one gives the update-available fields. When it is
                    // false, the OnDownloadMaterials variants are used instead.
                    if (arguments.fromMaterial) {
                        if (response.success == null) {
                            view.initUpdateNotAvailableFields()
                        } else {
                            view.initUpdateAvailableFields()
                        }
                    } else {
                        if (response.success == null) {
                            view.initUpdateNotAvailableOnDownloadMaterialsFields()
                        } else {
                            view.initUpdateAvailableOnDownloadMaterialsFields()
                        }
                    }
                    view.fadeOutProgress()
                } catch (e: Exception) {
                    // This fallback ignores fromMaterial and always uses the plain not-available
                    // fields.
                    view.initUpdateNotAvailableFields()
                    view.fadeOutProgress()
                }
            }
        } else {
            view.initUpdateNotAvailableFields()
            view.fadeOutProgress()
        }
    }

    override fun destroy() {
        super.destroy()
        job.cancel()
    }
}
