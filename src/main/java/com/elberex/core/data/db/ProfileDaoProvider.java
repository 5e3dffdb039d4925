/*
 * Opens the on-device store named "profile" at schema version 1, whose only table holds
 * ProfileDataBean rows. Injection builds a single instance from the app context.
 */
package com.elberex.core.data.db;

import android.content.Context;

import com.elberex.core.data.beans.ProfileDataBean;
import com.elberex.objectstore.AndroidDaoProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The on-device store "profile" holding the profile data of signed-in users.
 */
@Singleton
public class ProfileDaoProvider extends AndroidDaoProvider {

    @Inject
    public ProfileDaoProvider(@AppContext Context context) {
        super(context, "profile", null, 1);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class<?>[]{ProfileDataBean.class};
    }
}
