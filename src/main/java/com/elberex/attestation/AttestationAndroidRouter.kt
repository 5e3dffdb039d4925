package com.elberex.attestation

import com.elberex.attestation.screens.AttestationScreen
import com.elberex.attestation.screens.AttestationScreenArguments
import com.elberex.core.screens.BaseRouter
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * Opens the screens of AttestationModule.
 */
class AttestationAndroidRouter(
    router: Router<Screen<*, *, *, *, *>>
) : BaseRouter(router) {

    override fun startMainScreen() {
        setRoot(AttestationScreen::class.java)
    }

    /**
     * Opens the main screen with the link's arguments.
     */
    fun handleModuleArguments(arguments: AttestationModuleArguments) {
        setRoot(AttestationScreen::class.java, AttestationScreenArguments(arguments))
    }
}
