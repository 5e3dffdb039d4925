package com.elberex.core.view.results_widget;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The state of the user's personal data, as the profile carries it: its check status (e.g.
 * "confirm"), the checker's comment, and whether the personal-data section is available (1).
 */
public class PersonalDataStatus implements Serializable {

    public String status;

    public String comment;

    @SerializedName("is_available")
    public int isAvailable;
}
