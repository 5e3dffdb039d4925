/*
 * Password-recovery calls for the restore flow, each a suspend pass-through to
 * AuthRetrofitInteractorService that adds the injected company id. Results come back as the
 * service's BaseElberexBean unchanged, and any exception from the service reaches the caller.
 */
package com.elberex.authorization.screens.restore

import com.elberex.authorization.beans.VerifyBean
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.CompanyId
import com.elberex.screens.types.base.interactor.Interactor

import javax.inject.Inject

class RestorePasswordInteractor @Inject constructor(
    private val authInteractorService: AuthRetrofitInteractorService,
    @CompanyId private val companyId: Int
) : Interactor() {

    suspend fun getRestoreCode(type: String, login: String): BaseElberexBean<VerifyBean, Any> =
        authInteractorService.getRecoveryCode(type, companyId, login)

    /**
     * companyId goes third, between input and code.
     */
    suspend fun validateRecoveryCode(
        type: String,
        input: String,
        code: String
    ): BaseElberexBean<Int, Any> =
        authInteractorService.validateRecoveryCode(type, input, companyId, code)
}
