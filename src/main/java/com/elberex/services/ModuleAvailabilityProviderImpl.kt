/*
 * Translates between configuration keys and module ids through one fixed table, and decides
 * availability by looking a module's key up in the configuration. A lookup by key is a direct map
 * read; a lookup by id scans the table.
 */
package com.elberex.services

import com.elberex.attestation.AttestationModule
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.discover.DiscoverModule
import com.elberex.events.EventsModule
import com.elberex.gift_store.GiftStoreModule
import com.elberex.info.InfoModule
import com.elberex.learn.LearnModule
import com.elberex.learningprograms.LearningProgramsModule
import com.elberex.message_chat.MessagesAndroidModule
import com.elberex.modules.Module
import com.elberex.myteam.MyTeamModule
import com.elberex.profile.ProfileModule
import com.elberex.rating.RatingModule
import com.elberex.results.CertificateModule
import com.elberex.results.ResultsModule
import com.elberex.tasks.TasksModule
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
        // A key that is in the table but missing from the configuration, or whose isAvailable is
        // null or false, counts as unavailable, because only an exact true passes.
        return configurationManager.getModule(key)?.isAvailable == true
    }

    /**
     * -1 marks a key that is not in the table, so callers must check for it rather than use it as
     * an id.
     */
    override fun getModuleId(key: String): Int = MODULE_IDS[key] ?: -1

    /**
     * A linear search over the 14 entries and the reverse of getModuleId; because the map keeps
     * the listed order, the first listed key would win if two keys shared an id.
     */
    override fun getModuleKey(moduleId: Int): String? =
        MODULE_IDS.entries.firstOrNull { it.value == moduleId }?.key

    companion object {
        private val MODULE_IDS = linkedMapOf(
            "infos" to InfoModule.MODULE_ID,
            "team" to MyTeamModule.MODULE_ID,
            "trainings" to LearnModule.MODULE_ID,
            "messages" to MessagesAndroidModule.MODULE_ID,
            "events" to EventsModule.MODULE_ID,
            "discovers" to DiscoverModule.MODULE_ID,
            "dashboard" to ProfileModule.MODULE_ID,
            "shop" to GiftStoreModule.MODULE_ID,
            "achievements" to RatingModule.MODULE_ID,
            "certificates" to CertificateModule.MODULE_ID,
            "tasks" to TasksModule.MODULE_ID,
            "learning_programs" to LearningProgramsModule.MODULE_ID,
            "results" to ResultsModule.MODULE_ID,
            "evaluations" to AttestationModule.MODULE_ID
        )
    }
}
