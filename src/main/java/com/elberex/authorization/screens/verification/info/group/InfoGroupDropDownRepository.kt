package com.elberex.authorization.screens.verification.info.group

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The groups picked on the group screens for the info step, by group kind: (id, name) pairs.
 */
@Singleton
class InfoGroupDropDownRepository @Inject constructor() {

    private val selected = HashMap<String, List<Pair<Int, String>>>()

    fun save(type: String, groups: List<Pair<Int, String>>) {
        selected[type] = groups
    }

    fun fetch(): Map<String, List<Pair<Int, String>>> = selected

    fun remove(key: String) {
        selected.remove(key)
    }

    fun clear() {
        selected.clear()
    }
}
