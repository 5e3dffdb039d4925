package com.elberex.results

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.results.screens.CertificatesScreen
import com.elberex.results.screens.ResultsScreen
import com.elberex.results.screens.ResultsScreenArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * Opens the screens of ResultsModule and CertificateModule, which share this router class.
 */
class ResultsAndroidRouter(
    router: Router<Screen<*, *, *, *, *>>,
    @param:IsTablet private val isTablet: Boolean
) : BaseRouter(router) {

    override fun startMainScreen() {
        setRoot(ResultsScreen::class.java)
    }

    fun startCertificatesScreen() {
        setRoot(CertificatesScreen::class.java)
    }

    /**
     * Opens the results of the requested type.
     */
    fun handleModuleArguments(arguments: ResultsModuleArguments) {
        setRoot(ResultsScreen::class.java, ResultsScreenArguments(arguments.type))
    }
}
