package com.elberex.info

import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.core.module.ReminderParamsProvider
import com.elberex.core.services.reminder.ReminderParams
import com.elberex.screens.assembly.Assembly

/**
 * The info materials module: its router opens the main screen; link arguments, when given, go to
 * the router before the start.
 */
class InfoModule(
    router: InfoAndroidRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<InfoAndroidRouter, InfoModuleArguments>(router, assembly, eventBus),
    ReminderParamsProvider {

    @Suppress("EmptyFunctionBlock")
    override fun build() {
    }

    override fun getId(): Int = MODULE_ID

    override fun beforeStart() {
        super.beforeStart()
        arguments?.let { router.handleModuleArguments(it) }
    }

    override fun getObjectForType(type: String, id: Int): ReminderParams? =
        assembly.getInstance(InfoReminders::class.java).getObjectForType(type, id)

    companion object {
        const val MODULE_ID = 43781
        const val LINK = "infos"
    }
}
