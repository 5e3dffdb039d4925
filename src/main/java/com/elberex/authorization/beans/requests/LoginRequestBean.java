package com.elberex.authorization.beans.requests;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.api.LoginBean;

/**
 * The answer to a sign-in: tokens and profile, or an error (3017 with {@link LoginError} when the
 * login is locked).
 */
public class LoginRequestBean extends BaseElberexBean<LoginBean, Object> {
}
