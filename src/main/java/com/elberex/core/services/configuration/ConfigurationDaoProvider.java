package com.elberex.core.services.configuration;

import android.content.Context;

import com.elberex.objectstore.AndroidDaoProvider;

/**
 * The configuration's local database ("configuration"). The configuration itself is kept by
 * {@link ConfigurationManager}; this database holds no table of its own yet.
 */
public class ConfigurationDaoProvider extends AndroidDaoProvider {

    public ConfigurationDaoProvider(Context context) {
        super(context, "configuration", null, 1);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class<?>[0];
    }
}
