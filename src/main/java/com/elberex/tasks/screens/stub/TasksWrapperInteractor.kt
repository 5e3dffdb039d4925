/*
 * Supplies the checks the tasks wrapper screen uses to choose between the tasks screen and the
 * stub. These are a tasks-module setting plus the current user's personal-data availability and
 * status.
 */
package com.elberex.tasks.screens.stub

import com.elberex.core.app.BaseApp
import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.toBoolean
import com.elberex.screens.types.base.interactor.Interactor

class TasksWrapperInteractor : Interactor() {

    private var configurationManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    private val profileDataProvider = BaseApp.getApplication().assembly.getInstance(ProfileDataProvider::class.java)
    private val userStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)

    /**
     * The setting must be stored as a Double. If the module has no default settings, the key is
     * absent or the value has another type, the result is false.
     */
    fun isCheckedPersonalDataAccessOnly() =
        (configurationManager.getModule("tasks").defaultSettings
            ?.get("is_checked_personal_data_access_only") as? Double)
            ?.toBoolean()?:false


    fun getProfileData(id: Int): ProfileDataBean{
        return profileDataProvider.getObject(id)
    }

    fun getPersonalDataStatus() =
        getProfileData(userStorage.user.id).personalData?.status ?:""

    fun isAvailablePersonalData() =
        getProfileData(userStorage.user.id).personalData?.isAvailable == 1
}
