package com.elberex.attestation

import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.core.module.ReminderParamsProvider
import com.elberex.core.services.reminder.ReminderParams
import com.elberex.screens.assembly.Assembly

/**
 * The attestation module (tests, interviews and competencies; "evaluations" in the configuration):
 * its router opens the main screen; link arguments, when given, go to the router before the start.
 */
class AttestationModule(
    router: AttestationAndroidRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<AttestationAndroidRouter, AttestationModuleArguments>(router, assembly, eventBus),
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
        assembly.getInstance(AttestationReminders::class.java).getObjectForType(type, id)

    companion object {
        const val MODULE_ID = 43780
        const val LINK = "evaluations"
    }
}
