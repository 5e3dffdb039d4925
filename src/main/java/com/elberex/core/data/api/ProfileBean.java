/*
 * Holds one user profile as parsed from JSON by Gson. Fields whose key differs from the field name
 * are mapped with @SerializedName, and fields marked @Nullable can be absent from the payload. The
 * FIELD_ constants are key strings kept beside the data; first_name, last_name, email and phone
 * match the JSON keys of the fields below.
 */
package com.elberex.core.data.api;

import androidx.annotation.Nullable;

import com.elberex.core.data.user.Chief;
import com.elberex.core.screens.kpi.dto.KpiInfoDto;
import com.elberex.core.view.results_widget.PersonalDataStatus;
import com.elberex.core.view.results_widget.WidgetList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileBean {

    public static final int BOSS = 1;

    public static String FIELD_CITY = "city";
    public static String FIELD_POSITION = "position";
    public static String FIELD_ASSIGNMENT = "assignment";
    public static String FIELD_FIRST_NAME = "first_name";
    public static String FIELD_LAST_NAME = "last_name";
    public static String FIELD_FORM = "form";
    public static String FIELD_REGION = "region";
    public static String FIELD_DEPARTMENT = "department";
    public static String FIELD_TEAM = "team";
    public static String FIELD_ROLE = "role";
    public static String FIELD_PHONE = "phone";
    public static String FIELD_EMAIL = "email";

    public int id;

    public String login;

    public String email;

    /**
     * Gson matches on the annotation value, not the field name, so changing "first_name" here
     * leaves firstname null without any parse error.
     */
    @SerializedName("first_name")
    public String firstname;

    @SerializedName("last_name")
    public String lastname;

    public String phone;

    /**
     * Both jabber values may be missing, so read them with a null check.
     */
    @Nullable
    @SerializedName("jabber_id")
    public String jabberId;

    @Nullable
    @SerializedName("jabber_pass")
    public String jabberPass;

    public int verified;

    public ApiFile avatar;

    public UserGroupsBean groups;

    @SerializedName("user_type")
    public int userType;

    @SerializedName("allow_skip_material")
    public int allowSkipMaterial;

    /**
     * A boxed Long lets a missing last_active stay null instead of reading as 0.
     */
    @Nullable
    @SerializedName("last_active")
    public Long lastActive;

    public KpiInfoDto kpi;

    /**
     * Stays null when the payload has no need_verify list, which is different from an empty list.
     */
    @Nullable
    @SerializedName("need_verify")
    public List<String> needToVerify;

    @Nullable
    public Chief chief;

    @SerializedName("form_answers")
    public WidgetList<FormAnswer> formAnswers;

    @Nullable
    @SerializedName("personal_data")
    public PersonalDataStatus personalData;

    @SerializedName("is_need_license_agree")
    public int needToAcceptLicense;

    @SerializedName("require_access_code")
    public int requireAccessCode;

    /**
     * Gson uses this no-argument constructor and then fills the fields from the JSON.
     */
    public ProfileBean() {
    }

    /**
     * Builds a partial profile with only the avatar and names. Every other field keeps its
     * default: 0 for ints and null for objects.
     */
    public ProfileBean(ApiFile avatar, String firstname, String lastname) {
        this.avatar = avatar;
        this.firstname = firstname;
        this.lastname = lastname;
    }
}
