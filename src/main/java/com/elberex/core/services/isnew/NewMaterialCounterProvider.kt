package com.elberex.core.services.isnew

/**
 * A module's count of new materials, as last computed; the drawer shows it.
 */
class NewMaterialCounterProvider {

    @Volatile
    private var count = 0

    fun set(count: Int) {
        this.count = count
    }

    fun get(): Int = count
}
