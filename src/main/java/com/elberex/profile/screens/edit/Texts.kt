package com.elberex.profile.screens.edit

/**
 * The profile edit screens' texts that come from [com.elberex.profile.utils.IResourceManager].
 */
enum class Texts {
    CHANGE_PASSWORD_TITLE
}
