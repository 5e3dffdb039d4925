package com.elberex.profile.screens.profile_settings.tablet

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.profile.ProfileAndroidRouter

/**
 * The profile's settings, tablet layout.
 */
class ProfileSettingsTabletScreen : PlainScreen<ProfileAndroidRouter>()
