/*
 * Delegates each lookup to the application object's description factory at call time and passes on
 * whatever it returns, null included.
 */
package com.elberex.services

import com.elberex.core.app.BaseApp
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.screens.android.module.AndroidModuleDescription
import javax.inject.Inject

/**
 * Gives the descriptions the app's module description factory makes.
 */
class ModuleDescriptionProviderImpl @Inject constructor() : ModuleDescriptionProvider {

    override fun getModuleDescription(moduleId: Int): AndroidModuleDescription? =
        BaseApp.getApplication().moduleDescriptionFactory.getModuleDescription(moduleId)
}
