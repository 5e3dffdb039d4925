package com.elberex.core.data.api;

/**
 * The payload of a successful sign-in: the token pair, the user's profile and the user's state.
 * A token refresh answers with the token pair only.
 */
public class LoginBean {

    public String access_token;

    public String refresh_token;

    public ProfileBean profile;

    public UserStateBean user_state;
}
