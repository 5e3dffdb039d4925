/*
 * Wraps the licence API calls for the licence screen, records acceptance locally, and reports how
 * many verification screens are still stored.
 */
package com.elberex.authorization.screens.license

import com.elberex.authorization.beans.requests.LicenseRequestBean
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.auth.LicenseStorage
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

/**
 * Fetches the licence text and sends the acceptance; an accepted licence is remembered.
 */
class LicenseInteractor @Inject constructor(
    private val api: AuthRetrofitInteractorService,
    private val licenseStorage: LicenseStorage,
    private val verificationStorage: UserVerificationStorage
) : Interactor() {

    fun getLicense(): Single<LicenseRequestBean> = api.getLicense()

    /**
     * The acceptance is stored only when the answer is not an error, and before the subscriber
     * runs, so the flag is set before any navigation; a failed request stores nothing.
     */
    fun acceptLicense(): Single<BaseElberexBean<Int, Any>> = api.acceptLicense()
        .doOnSuccess { if (!it.isError) licenseStorage.setLicenseAccepted() }

    /**
     * The count of verification screens still in storage, which the presenter passes to the
     * router.
     */
    fun getVerificationStepsCount(): Int = verificationStorage.screens.size
}
