package com.elberex.services

import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.modules.Module
import javax.inject.Inject

/**
 * A module is available when the configuration lists its key as available; modules without a key
 * (sign-in, main container, exit) always are. Keys and ids are those of MainModule.getModules.
 */
class ModuleAvailabilityProviderImpl @Inject constructor(
    private val configurationManager: ConfigurationManager
) : ModuleAvailabilityProvider {

    override fun isModuleAvailable(module: Module): Boolean {
        val key = getModuleKey(module.id) ?: return true
        return configurationManager.getModule(key)?.isAvailable == true
    }

    override fun getModuleId(key: String): Int = MODULE_IDS[key] ?: -1

    override fun getModuleKey(moduleId: Int): String? =
        MODULE_IDS.entries.firstOrNull { it.value == moduleId }?.key

    companion object {
        private val MODULE_IDS = linkedMapOf(
            "infos" to 43781,
            "team" to 43844,
            "trainings" to 43783,
            "messages" to 43792,
            "events" to 3122018,
            "discovers" to 43784,
            "dashboard" to 43786,
            "shop" to 16072018,
            "achievements" to 43800,
            "certificates" to 1488,
            "tasks" to 25052020,
            "learning_programs" to 28102019,
            "results" to 43944,
            "evaluations" to 43780
        )
    }
}
