package com.elberex.events

import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.events.services.EventsContextInteractorServiceInterface
import com.elberex.events.services.EventsProvider
import com.elberex.feather.Provides
import com.elberex.screens.assembly.Assembly
import com.elberex.screens.assembly.DependencyContainer

/**
 * The events module: its router opens the events home pager; link arguments, when given, go to
 * the router once the pager is there (it is opened first when the module has no screen yet).
 */
class EventsModule(
    router: EventsRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<EventsRouter, EventsModuleArguments>(router, assembly, eventBus) {

    @Suppress("EmptyFunctionBlock")
    override fun build() {
    }

    override fun getId(): Int = MODULE_ID

    /**
     * The new events and plans stored on the device.
     */
    override fun recalculateNewMaterialsCount(): Int = assembly.getInstance(EventsProvider::class.java).countAllNewEvents

    override fun beforeStart() {
        super.beforeStart()
        arguments?.let {
            if (router.currentScreen == null) router.startMainScreen()
            router.handleModuleArguments(it)
        }
    }

    /**
     * The events screens learn from the device whether it is online.
     */
    override fun getDependencies(): DependencyContainer = object : DependencyContainer {

        @Provides
        fun contextService(networkStateProvider: NetworkStateProvider): EventsContextInteractorServiceInterface =
            object : EventsContextInteractorServiceInterface {
                override fun isOnline(): Boolean = networkStateProvider.isConnected
            }
    }

    companion object {
        const val MODULE_ID = 3122018
        const val LINK = "events"
    }
}
