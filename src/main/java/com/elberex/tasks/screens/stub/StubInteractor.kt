/*
 * Reads the signed-in user's personal-data record for the stub screen. Each getter looks up the
 * current user id in UserStorage and fetches that profile afresh, so nothing is cached between
 * calls.
 */
package com.elberex.tasks.screens.stub

import com.elberex.core.app.BaseApp
import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.user.UserStorage
import com.elberex.screens.types.base.interactor.Interactor

class StubInteractor : Interactor() {

    private val profileDataProvider = BaseApp.getApplication().assembly.getInstance(ProfileDataProvider::class.java)
    private val userStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)

    fun getProfileData(id: Int): ProfileDataBean{
        return profileDataProvider.getObject(id)
    }

    fun getPersonalDataStatus() =
        getProfileData(userStorage.user.id).personalData?.status ?:""

    fun getPersonalDataComment() =
        getProfileData(userStorage.user.id).personalData?.comment?:""

    /**
     * A missing personalData gives null, and null == 1 is false, so such a user counts as
     * unavailable.
     */
    fun isAvailablePersonalData() =
        getProfileData(userStorage.user.id).personalData?.isAvailable == 1
}
