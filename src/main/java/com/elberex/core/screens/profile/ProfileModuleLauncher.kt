package com.elberex.core.screens.profile

/** Opens the profile module (at the user's data). */
fun interface ProfileModuleLauncher {
    fun startProfile()
}
