package com.elberex.objectstore;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stores objects of one ORMLite table (keyed by K) of a {@link DaoProvider}. Subclasses query the
 * table through {@link #dao}. Database errors surface as RuntimeExceptions.
 */
public class DaoExtender<K, T> {

    protected final Dao<T, K> dao;
    private final ConnectionSource connectionSource;
    private final Class<T> clazz;

    public DaoExtender(DaoProvider daoProvider, Class<T> clazz) {
        this.connectionSource = daoProvider.getConnectionSource();
        this.clazz = clazz;
        try {
            this.dao = DaoManager.createDao(connectionSource, clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public List<T> getList() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the object with this id, or null when there is none.
     */
    public T getObject(K id) {
        try {
            return dao.queryForId(id);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts the object, or updates the stored one with the same id. Null is ignored.
     */
    public void addObject(T object) {
        if (object == null) {
            return;
        }
        try {
            dao.createOrUpdate(object);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts or updates every object, in one transaction.
     */
    public void addList(final List<T> objects) {
        inTransaction(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                for (T object : objects) {
                    dao.createOrUpdate(object);
                }
                return null;
            }
        });
    }

    /**
     * Deletes the stored objects with the ids of these. Null is ignored.
     */
    public void deleteListObjects(List<T> objects) {
        if (objects == null || objects.isEmpty()) {
            return;
        }
        try {
            dao.delete(objects);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces the whole table with these objects, in one transaction.
     */
    public void set(final List<T> objects) {
        inTransaction(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                TableUtils.clearTable(connectionSource, clazz);
                for (T object : objects) {
                    dao.createOrUpdate(object);
                }
                return null;
            }
        });
    }

    private void inTransaction(Callable<Void> work) {
        try {
            TransactionManager.callInTransaction(connectionSource, work);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
