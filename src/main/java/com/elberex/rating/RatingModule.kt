package com.elberex.rating

import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.screens.assembly.Assembly

/**
 * The rating module ("achievements" in the configuration): its router opens the main screen; link
 * arguments, when given, go to the router before the start.
 */
class RatingModule(
    router: RatingAndroidRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<RatingAndroidRouter, RatingModuleArguments>(router, assembly, eventBus) {

    @Suppress("EmptyFunctionBlock")
    override fun build() {
    }

    override fun getId(): Int = MODULE_ID

    override fun beforeStart() {
        super.beforeStart()
        arguments?.let { router.handleModuleArguments(it) }
    }

    companion object {
        const val MODULE_ID = 43800
        const val LINK = "achievements"
    }
}
