package com.elberex.profile.screens.edit

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.profile.ProfileAndroidRouter

/**
 * The user's phone, to change.
 */
class ProfileEditPhoneScreen : PlainScreen<ProfileAndroidRouter>()
