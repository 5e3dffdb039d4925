package com.elberex.core.data.api;

import com.google.gson.annotations.SerializedName;

/**
 * The user's state sent with a sign-in: whether blocking messages wait for the user (1) or not (0).
 */
public class UserStateBean {

    @SerializedName("has_blocked_messages")
    public int hasBlockedMessages;
}
