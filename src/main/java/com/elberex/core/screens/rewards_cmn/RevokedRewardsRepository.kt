package com.elberex.core.screens.rewards_cmn

import javax.inject.Singleton

/**
 * The rewards revoked while a module is open (by id), forgotten when the module starts again.
 */
@Singleton
class RevokedRewardsRepository {

    private val revoked = mutableSetOf<Int>()

    fun clear() {
        revoked.clear()
    }
}
