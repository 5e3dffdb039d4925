package com.elberex.core.services

import com.elberex.modules.Module

/**
 * Which modules the company's configuration makes available, and the module key (as the
 * configuration names modules) of each module id.
 */
interface ModuleAvailabilityProvider {

    fun isModuleAvailable(module: Module): Boolean

    /** The module id of a configuration key, -1 for an unknown key. */
    fun getModuleId(key: String): Int

    /** The configuration key of a module id, null for a module the configuration does not list. */
    fun getModuleKey(moduleId: Int): String?
}
