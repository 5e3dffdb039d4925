package com.elberex.authorization.beans.requests;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.api.LoginBean;

/**
 * The answer to a registration: tokens and profile, as after a sign-in, or an error (2004 with the
 * password rules the password broke).
 */
public class RegisterRequestBean extends BaseElberexBean<LoginBean, Object> {
}
