package com.elberex.profile.screens.profile_settings

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.profile.ProfileAndroidRouter

/**
 * The profile's settings.
 */
class ProfileSettingsScreen : PlainScreen<ProfileAndroidRouter>()
