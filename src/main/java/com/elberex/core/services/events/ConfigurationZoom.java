package com.elberex.core.services.events;

import com.google.gson.annotations.SerializedName;

/**
 * How to enter an event's Zoom meeting: its link, meeting id and password, the user's name, id
 * and tokens, and whether the user hosts it (1).
 */
public class ConfigurationZoom {

    private String url;

    @SerializedName("meeting_id")
    private String meetingId;

    private String password;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_token")
    private String userToken;

    @SerializedName("zoom_access_token")
    private String zoomAccessToken;

    @SerializedName("is_host")
    private int isHost;

    public String getUrl() {
        return url;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getZoomAccessToken() {
        return zoomAccessToken;
    }

    public int isHost() {
        return isHost;
    }
}
