package com.elberex.core.services.configuration;

import com.elberex.core.services.configuration.data.AuthTypeDto;
import com.elberex.core.services.configuration.data.CompanyDto;
import com.elberex.core.services.configuration.data.ConfigurationDto;
import com.elberex.core.services.configuration.data.PasswordPolicyDTO;
import com.elberex.core.services.configuration.data.SupportDto;
import com.elberex.keyvaluestore.KeyValueStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The company's configuration from the server (modules, settings, sign-in options, company,
 * support, password policy). {@link #saveConfig} keeps it in the key/value store, so a later start
 * has it before the server answers; logout deletes it. Without one, the lists and maps are empty
 * and the company is null.
 */
@Singleton
public class ConfigurationManager {

    private static final String KEY = "configuration";

    private final KeyValueStore keyValueStore;
    private final Gson gson = new Gson();
    private ConfigurationDto configuration;

    @Inject
    public ConfigurationManager(KeyValueStore keyValueStore) {
        this.keyValueStore = keyValueStore;
        String stored = keyValueStore.getString(KEY);
        if (stored != null) {
            configuration = gson.fromJson(stored, ConfigurationDto.class);
        }
    }

    public synchronized void saveConfig(ConfigurationDto configuration) {
        this.configuration = configuration;
        keyValueStore.setString(KEY, gson.toJson(configuration));
    }

    public synchronized boolean hasConfig() {
        return configuration != null;
    }

    public synchronized void deleteConfig() {
        configuration = null;
        keyValueStore.setString(KEY, null);
    }

    public synchronized List<ConfigurationModule> getModules() {
        return configuration == null || configuration.getModules() == null
                ? Collections.<ConfigurationModule>emptyList() : configuration.getModules();
    }

    /**
     * The module with that key, or null when the configuration has none.
     */
    public ConfigurationModule getModule(String key) {
        for (ConfigurationModule module : getModules()) {
            if (key.equals(module.getKey())) {
                return module;
            }
        }
        return null;
    }

    /**
     * The module's default settings read as the given class (null without the module).
     */
    public <T> T getModuleSettings(String key, Class<T> settingsClass) {
        ConfigurationModule module = getModule(key);
        if (module == null || module.getDefaultSettings() == null) {
            return null;
        }
        return gson.fromJson(gson.toJsonTree(module.getDefaultSettings()), settingsClass);
    }

    public synchronized Map<String, String> getSettings() {
        return configuration == null || configuration.getSettings() == null
                ? Collections.<String, String>emptyMap() : configuration.getSettings();
    }

    public synchronized CompanyDto getCompany() {
        return configuration == null ? null : configuration.getCompany();
    }

    public synchronized SupportDto getSupport() {
        return configuration == null || configuration.getSupport() == null
                ? new SupportDto() : configuration.getSupport();
    }

    public synchronized List<AuthTypeDto> getAuthTypes() {
        return configuration == null || configuration.getAuthTypes() == null
                ? Collections.<AuthTypeDto>emptyList() : configuration.getAuthTypes();
    }

    public synchronized ArrayList<PasswordPolicyDTO> getPasswordPolicy() {
        return configuration == null ? null : configuration.getPasswordPolicy();
    }
}
