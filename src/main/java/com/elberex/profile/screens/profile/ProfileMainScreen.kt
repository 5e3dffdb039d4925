package com.elberex.profile.screens.profile

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.profile.ProfileAndroidRouter

/**
 * The user's profile (ProfileMainArguments: the tab to open).
 */
class ProfileMainScreen : PlainScreen<ProfileAndroidRouter>()
