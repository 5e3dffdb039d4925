package com.elberex.core.data.api;

import com.elberex.core.services.configuration.data.PasswordPolicyDTO;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The details of error 2004 (password refused): each password rule with its result.
 */
public class PasswordRequestError {

    @SerializedName("password_validation_result")
    private ArrayList<PasswordPolicyDTO> passwordValidationResult;

    public ArrayList<PasswordPolicyDTO> getPasswordValidationResult() {
        return passwordValidationResult;
    }
}
