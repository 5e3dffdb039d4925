/*
 * Each call to sync queues one job on a single background thread, so overlapping calls run one
 * after another; every listener callback is posted back to the main thread. Progress counts the
 * configuration as one step, plus one step per module for a signed-in user. Modules report failure
 * through an UpdateListener, which syncModule turns into a thrown exception, so the catch in sync
 * handles configuration, module and download failures alike.
 */
package com.elberex.core.services.synchronization

import android.os.Handler
import android.os.Looper
import com.elberex.core.app.BaseApp
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.auth.AuthInteractor
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.downloadable.SimpleNamingRule
import com.elberex.downloadable.download.FileDownloader
import com.elberex.keyvaluestore.KeyValueStore
import java.util.concurrent.Executors

/**
 * The shared synchronisation, run in the background one at a time: it loads the company's
 * configuration and stores it, then, for a signed-in user, updates each module in the order given
 * and downloads the files it lists. The first failure stops it; until one finishes, a sync is
 * needed ([SYNC_NEEDED] in the KeyValueStore).
 */
class CoreSynchronizationService(
    private val downloader: FileDownloader,
    private val namingRule: SimpleNamingRule,
    private val authInteractor: AuthInteractor,
    private val authStorage: AuthStorage
) {

    private val executor = Executors.newSingleThreadExecutor()
    private val mainThread = Handler(Looper.getMainLooper())

    fun sync(modules: List<ModuleSynchronizable?>, listener: SyncProgressListener) {
        executor.execute {
            try {
                // Read once per run, so signing in or out while it runs does not change which
                // steps it takes.
                val signedIn = !authStorage.accessToken.isNullOrEmpty()
                // With three modules for a signed-in user, total is 4 and the listener sees 1, 2,
                // 3, 4; signed out, total is 1.
                val total = 1 + if (signedIn) modules.size else 0
                val answer = authInteractor.loadConfiguration()
                BaseApp.getApplication().assembly.getInstance(ErrorChecker::class.java).checkError(answer)
                BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
                    .saveConfig(answer.success)
                var done = 1
                mainThread.post { listener.onProgress(1, total) }
                if (signedIn) {
                    for (module in modules.filterNotNull()) {
                        syncModule(module)
                        // Copied to a val because the posted lambda runs later, and capturing the
                        // var would report whatever done holds by then.
                        val progress = ++done
                        mainThread.post { listener.onProgress(progress, total) }
                    }
                }
                setSyncNeeded(false)
                mainThread.post { listener.onFinish() }
            } catch (e: Exception) {
                e.printStackTrace()
                setSyncNeeded(true)
                mainThread.post { listener.onError(e) }
            }
        }
    }

    private fun setSyncNeeded(needed: Boolean) =
        BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java).setBoolean(SYNC_NEEDED, needed)

    private fun syncModule(module: ModuleSynchronizable) {
        // Only errors reported before syncData returns are seen here, so the module must finish
        // its update on this thread.
        var failure: Exception? = null
        module.syncData(object : UpdateListener {
            override fun onEndUpdate() {}

            override fun onError(e: Exception) {
                failure = e
            }
        })
        failure?.let { throw it }
        for (downloadable in module.getDataForPreload()) {
            downloader.download(downloadable)
        }
    }

    companion object {
        const val SYNC_NEEDED = "sync_needed"
    }
}
