/*
 * Supplies the new-password presenter with its data work: sending the new password to the
 * authentication service, dropping the stored password for the last login, and checking
 * connectivity. The company id is injected once and added to every save request.
 */
package com.elberex.authorization.screens.edit_password

import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.user.UserAccountManager
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class EditPasswordInteractor @Inject constructor(
    private val service: AuthRetrofitInteractorService,
    private val internetProvider: NetworkStateProvider,
    private val accountManager: UserAccountManager,
    @CompanyId private val companyId: Int
) : Interactor() {

    suspend fun saveRecoveryPassword(
        type: String,
        input: String,
        code: String,
        pass: String
    ): BaseElberexBean<Int, Any> {
        // The service takes a different order from this method: companyId goes before pass, and
        // the response comes back unchanged.
        return service.saveRecoveryPassword(type, input, code, companyId, pass)
    }

    fun clearPassword() {
        // Saves the last login again with a null password and a false flag, so the login is kept
        // while the stored password is dropped.
        accountManager.saveAccount(accountManager.lastLogin, null, false)
    }

    fun isOnline(): Boolean {
        return internetProvider.isConnected()
    }
}
