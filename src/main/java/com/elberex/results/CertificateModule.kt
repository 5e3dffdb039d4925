package com.elberex.results

import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.modules.ModuleArguments
import com.elberex.screens.assembly.Assembly

/**
 * The certificates module ("certificates" links; no drawer item): it shares the results router
 * and opens its certificates screen.
 */
class CertificateModule(
    router: ResultsAndroidRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<ResultsAndroidRouter, ModuleArguments>(router, assembly, eventBus) {

    @Suppress("EmptyFunctionBlock")
    override fun build() {
    }

    override fun getId(): Int = MODULE_ID

    /**
     * A fresh start shows the certificates rather than the router's main (results) screen.
     */
    override fun beforeStart() {
        super.beforeStart()
        if (router.currentScreen == null) {
            router.startCertificatesScreen()
        }
    }

    companion object {
        const val MODULE_ID = 1488
        const val LINK = "certificates"
    }
}
