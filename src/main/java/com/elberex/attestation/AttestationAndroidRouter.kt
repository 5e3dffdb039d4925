package com.elberex.attestation

import com.elberex.attestation.screens.AttestationScreen
import com.elberex.attestation.screens.AttestationScreenArguments
import com.elberex.attestation.screens.competencies.competencies_list.CompetenciesListScreen
import com.elberex.attestation.screens.interviews.list.InterviewListScreen
import com.elberex.attestation.screens.tests.list.TestListScreen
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

    fun startTestsScreen() {
        forward(TestListScreen::class.java)
    }

    fun startInterviewsScreen() {
        forward(InterviewListScreen::class.java)
    }

    fun startCompetenciesScreen() {
        forward(CompetenciesListScreen::class.java)
    }

    /**
     * Opens the list the arguments' screen names ("tests" or "interviews") in place of the main
     * screen; other arguments open the main screen with them.
     */
    fun handleModuleArguments(arguments: AttestationModuleArguments) {
        when (arguments.screen) {
            "tests" -> setRoot(TestListScreen::class.java)
            "interviews" -> setRoot(InterviewListScreen::class.java)
            else -> setRoot(AttestationScreen::class.java, AttestationScreenArguments(arguments))
        }
    }
}
