package com.elberex.discover

import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.screens.assembly.Assembly

/**
 * The discover module: its router opens the main screen; link arguments, when given, go to the
 * router before the start.
 */
class DiscoverModule(
    router: DiscoverRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<DiscoverRouter, DiscoverModuleArguments>(router, assembly, eventBus) {

    @Suppress("EmptyFunctionBlock")
    override fun build() {
    }

    override fun getId(): Int = MODULE_ID

    override fun beforeStart() {
        super.beforeStart()
        arguments?.let { router.handleModuleArguments(it) }
    }

    companion object {
        const val MODULE_ID = 43784
        const val LINK = "discovers"
    }
}
