/*
 * Wires the info module into the app: its id and link, reminder lookups handed to InfoReminders,
 * and a sync step that runs InfoRepository.update on the caller's thread.
 */
package com.elberex.info

import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.core.module.ReminderParamsProvider
import com.elberex.core.services.reminder.ReminderParams
import com.elberex.core.services.synchronization.ModuleSynchronizable
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.downloadable.Downloadable
import com.elberex.info.services.repo.InfoRepository
import com.elberex.screens.assembly.Assembly
import kotlinx.coroutines.runBlocking

/**
 * The info materials module: its router opens the main screen; link arguments, when given, go to
 * the router before the start. The shared sync sends the user's marks and stores the materials.
 */
class InfoModule(
    router: InfoAndroidRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<InfoAndroidRouter, InfoModuleArguments>(router, assembly, eventBus),
    ReminderParamsProvider,
    ModuleSynchronizable {

    @Suppress("EmptyFunctionBlock")
    override fun build() {
    }

    override fun getId(): Int = MODULE_ID

    /**
     * runBlocking holds the calling thread until update finishes, so the listener hears of the end
     * or the error before syncData returns. Any Exception from update goes to onError, and a null
     * listener hears nothing.
     */
    override fun syncData(listener: UpdateListener?) {
        runBlocking {
            try {
                assembly.getInstance(InfoRepository::class.java).update()
                listener?.onEndUpdate()
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }
    }

    /**
     * This module queues no files for preloading.
     */
    override fun getDataForPreload(): List<Downloadable> = emptyList()

    /**
     * super runs first. Any link arguments then reach the router, which sets up the screens they
     * ask for.
     */
    override fun beforeStart() {
        super.beforeStart()
        arguments?.let { router.handleModuleArguments(it) }
    }

    /**
     * Types other than new_info and new_interactive, or an id with no stored material, give null.
     */
    override fun getObjectForType(type: String, id: Int): ReminderParams? =
        assembly.getInstance(InfoReminders::class.java).getObjectForType(type, id)

    companion object {
        // InfoModuleDescription.id reads this same constant, so the drawer item and the module
        // match.
        const val MODULE_ID = 43781
        const val LINK = "infos"
    }
}
