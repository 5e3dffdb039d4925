package com.elberex.core.screens.profile

import com.elberex.screens.ScreenArguments

/** The tab the profile's main screen opens at. */
data class ProfileMainArguments(val profileTab: ProfileModuleArguments.ProfileTab) : ScreenArguments
