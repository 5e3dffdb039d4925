package com.elberex.core.services

import com.elberex.screens.android.module.AndroidModuleDescription

/**
 * How a module shows in the drawer, by module id; null for a module without a drawer entry.
 */
interface ModuleDescriptionProvider {

    fun getModuleDescription(moduleId: Int): AndroidModuleDescription?
}
