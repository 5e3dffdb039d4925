package com.elberex.core.services

/**
 * The ids of the modules other modules open: results and rating.
 */
interface ModuleIdProvider {

    fun getResultsModuleId(): Int

    fun getRatingModuleId(): Int
}
