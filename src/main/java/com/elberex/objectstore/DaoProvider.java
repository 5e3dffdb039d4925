package com.elberex.objectstore;

import com.j256.ormlite.support.ConnectionSource;

/**
 * A database that {@link DaoExtender}s read and write through ORMLite.
 */
public interface DaoProvider {

    ConnectionSource getConnectionSource();
}
