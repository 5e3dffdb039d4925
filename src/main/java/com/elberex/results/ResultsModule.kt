package com.elberex.results

import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.screens.assembly.Assembly

/**
 * The results module: its router opens the results screen; link arguments, when given, go to
 * the router before the start.
 */
class ResultsModule(
    router: ResultsAndroidRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<ResultsAndroidRouter, ResultsModuleArguments>(router, assembly, eventBus) {

    @Suppress("EmptyFunctionBlock")
    override fun build() {
    }

    override fun getId(): Int = MODULE_ID

    override fun beforeStart() {
        super.beforeStart()
        arguments?.let { router.handleModuleArguments(it) }
    }

    companion object {
        const val MODULE_ID = 43944
        const val LINK = "results"
    }
}
