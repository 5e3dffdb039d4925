/*
 * Shared action strings, storage keys and alpha levels.
 */
package com.elberex.core

object Constants {
    const val LOGIN: String = "com.elberex.login"
    const val LOGOUT: String = "com.elberex.logout"
    const val UPDATE_MENU: String = "com.elberex.menu.update"
    /**
     * Integer division scales percentages to 0–255: 10% gives 25, 20% gives 51 and 40% gives 102.
     */
    const val ALPHA_10 = 10 * 255 / 100
    const val ALPHA_20 = 20 * 255 / 100
    const val ALPHA_40 = 40 * 255 / 100
    const val STORAGE_UPDATE_TEXT: String = "UPDATE_TEXT"
    const val STORAGE_UPDATE_IMAGE: String = "update_image"
    const val STORAGE_VIDEO_FIRST_VIDEO: String = "is_first_video"
    const val STORAGE_LOCALE_CHANGED = "locale_changed"
}
