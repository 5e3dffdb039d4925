package com.elberex.gift_store

import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.modules.ModuleArguments
import com.elberex.screens.assembly.Assembly

/**
 * The gift store module ("shop" in the configuration): its router opens the main screen.
 */
class GiftStoreModule(
    router: GiftStoreRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<GiftStoreRouter, ModuleArguments>(router, assembly, eventBus) {

    @Suppress("EmptyFunctionBlock")
    override fun build() {
    }

    override fun getId(): Int = MODULE_ID

    companion object {
        const val MODULE_ID = 16072018
        const val LINK = "shop"
    }
}
