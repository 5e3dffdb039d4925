package com.elberex.core.data.db;

import com.elberex.core.data.beans.ProfileDataBean;
import com.elberex.objectstore.DaoExtender;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Profile data of users by user id; written at sign-in, dropped at sign-out.
 */
@Singleton
public class ProfileDataProvider extends DaoExtender<Integer, ProfileDataBean> {

    @Inject
    public ProfileDataProvider(ProfileDaoProvider daoProvider) {
        super(daoProvider, ProfileDataBean.class);
    }

    /**
     * Deletes every stored profile.
     */
    public void dropData() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
