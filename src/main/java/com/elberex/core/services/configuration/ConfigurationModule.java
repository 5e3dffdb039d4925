package com.elberex.core.services.configuration;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One module of the company's configuration: its key (for example "infos", "tasks"), whether it is
 * available, and its default settings (numbers come as Double).
 */
public class ConfigurationModule {

    private String key;

    private boolean available;

    @SerializedName("default_settings")
    private HashMap<String, Object> defaultSettings;

    public String getKey() {
        return key;
    }

    public boolean isAvailable() {
        return available;
    }

    public HashMap<String, Object> getDefaultSettings() {
        return defaultSettings;
    }
}
