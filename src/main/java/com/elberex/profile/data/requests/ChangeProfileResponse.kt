package com.elberex.profile.data.requests

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.ProfileBean

/**
 * The answer to a profile change: the changed profile, or an error (2004 with the password rules
 * the password broke, 2005 the old password again, 2006 the login or e-mail as password).
 */
class ChangeProfileResponse : BaseElberexBean<ChangeProfileResponse.Profile, Any>() {

    class Profile(val profile: ProfileBean)
}
