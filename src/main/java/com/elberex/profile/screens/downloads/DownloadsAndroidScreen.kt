package com.elberex.profile.screens.downloads

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.profile.ProfileAndroidRouter

/**
 * The materials downloaded to this device.
 */
class DownloadsAndroidScreen : PlainScreen<ProfileAndroidRouter>()
