/*
 * Gives the material-not-available presenter two checks: connectivity, which is delegated to the
 * learning-program context service, and an update query sent to the learning-programs API with the
 * injected app version and market flag. Both services are looked up from the application assembly
 * when the interactor is built, not injected.
 */
package com.elberex.learningprograms.screens.material_not_available

import com.elberex.authorization.beans.requests.UpdateApkRequestBean
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.AppVersion
import com.elberex.core.di.annotations.IsAppFromMarket
import com.elberex.learningprograms.LearnProgramContextInteractorService
import com.elberex.learningprograms.services.LearningProgramsApiService
import com.elberex.screens.types.base.interactor.Interactor

import javax.inject.Inject

class MaterialNotAvailableInteractor @Inject constructor(
    @AppVersion private val appVersion: String,
    @IsAppFromMarket private val isAppFromMarket: Boolean
) : Interactor() {

    private val contextService =
        BaseApp.getApplication().assembly.getInstance(LearnProgramContextInteractorService::class.java)
    private val api =
        BaseApp.getApplication().assembly.getInstance(LearningProgramsApiService::class.java)

    fun isOnline(): Boolean {
        return contextService.isOnline()
    }

    /**
     * Suspends until the API answers; any exception it throws reaches the caller, which in the
     * presenter falls back to the not-available fields.
     */
    suspend fun checkUpdate(): UpdateApkRequestBean {
        return api.getUpdateVersion(appVersion, isAppFromMarket)
    }

}
