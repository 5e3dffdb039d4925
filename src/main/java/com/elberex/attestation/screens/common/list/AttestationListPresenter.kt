package com.elberex.attestation.screens.common.list

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.data.ComponentData
import com.elberex.core.services.repository.EmitListener
import com.elberex.core.services.repository.Source
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Loads the list once its view is there and follows the load: progress while it runs, the rows
 * of each result (stored, then synced), the error of a failed sync. The interactor reports the
 * synced result from its IO thread, so each step is shown on the main thread.
 */
class AttestationListPresenter :
    Presenter<AttestationAndroidRouter, AttestationListView, AttestationListInteractor, ScreenArguments>(),
    EmitListener<List<ComponentData>>, CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    override fun viewCreated() {
        launch { interactor.getItems(this@AttestationListPresenter) }
    }

    override suspend fun onStart() = withContext(Dispatchers.Main) { view.fadeInProgress() }

    override suspend fun onSuccess(data: List<ComponentData>, source: Source) =
        withContext(Dispatchers.Main) { view.showItems(data) }

    override suspend fun onError(e: Throwable) = withContext(Dispatchers.Main) { view.showError(e) }

    override suspend fun onCompleted() = withContext(Dispatchers.Main) { view.fadeOutProgress() }

    override fun destroy() {
        super.destroy()
        cancel()
    }
}
