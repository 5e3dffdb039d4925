package com.elberex.core.services.configuration.data;

import com.google.gson.annotations.SerializedName;

/**
 * One rule of the company's password policy, or its result for a given password: a "regexp" rule
 * with its hint, or a rule that the password must not match the personal fields flagged 1.
 */
public class PasswordPolicyDTO {

    private int success;

    private String type;

    private String hint;

    @SerializedName("use_login")
    private int useLogin;

    @SerializedName("use_first_name")
    private int useFirstName;

    @SerializedName("use_last_name")
    private int useLastName;

    @SerializedName("use_email")
    private int useEmail;

    @SerializedName("use_phone")
    private int usePhone;

    public int getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public String getHint() {
        return hint;
    }

    public int getUseLogin() {
        return useLogin;
    }

    public int getUseFirstName() {
        return useFirstName;
    }

    public int getUseLastName() {
        return useLastName;
    }

    public int getUseEmail() {
        return useEmail;
    }

    public int getUsePhone() {
        return usePhone;
    }
}
