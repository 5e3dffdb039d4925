package com.elberex.core.module

import android.content.Context
import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import com.elberex.screens.android.module.AndroidModuleDescription

/**
 * How a module shows in the drawer: its title, icon, and the count of its new materials, from
 * the given counter or else from the module itself.
 */
abstract class ElberexModuleDescription(
    val context: Context,
    protected val configurationManager: ConfigurationManager,
    private val provider: NewMaterialCounterProvider?
) : AndroidModuleDescription {

    abstract val defaultTitle: String
    abstract val drawable: Int
    abstract val moduleName: String

    val newMaterialsCount: Int
        get() = (provider ?: (BaseApp.getApplication().moduleManager.modules[id] as? ElberexModule<*, *>)
            ?.newMaterialCounterProvider)?.get() ?: 0
}
