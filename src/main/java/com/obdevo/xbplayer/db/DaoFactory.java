/*
 * Builds a DAO for a table config whose table name may differ from the class's own. If the class's
 * DatabaseTable annotation names a custom daoClass, that class's public constructor taking a
 * ConnectionSource and a DatabaseTableConfig is found by reflection and called. Otherwise
 * ORMLite's DaoManager creates the DAO. createDao checks the connection source and delegates to
 * buildDao, which relies on findMatchingConstructor.
 */
package com.obdevo.xbplayer.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.misc.SqlExceptionUtil;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.lang.reflect.Constructor;
import java.sql.SQLException;

public class DaoFactory {
    /**
     * Static and synchronized, so calls from all threads are serialized on the class.
     */
    synchronized public static <D extends Dao<T, ?>, T> D createDao(ConnectionSource connectionSource,
                                                                    DatabaseTableConfig<T> tableConfig) throws SQLException {
        if (connectionSource == null) {
            throw new IllegalArgumentException("connectionSource argument cannot be null");
        }

        return buildDao(connectionSource, tableConfig);
    }

    /**
     * Returns the first public constructor with as many parameters as there are arguments, where
     * each parameter type accepts the runtime class of its argument; returns null when none fits.
     * getConstructors has no defined order, so when several constructors match, which one is
     * returned is not fixed.
     */
    private static Constructor<?> findMatchingConstructor(Class<?> clazz, Object[] arguments) {
        for(Constructor<?> constructor : clazz.getConstructors()) {
            Class<?>[] constructorParameters = constructor.getParameterTypes();

            if (constructorParameters.length != arguments.length)
                continue;

            boolean matches = true;
            for (int i = 0; i < constructorParameters.length; i++) {
                if (!constructorParameters[i].isAssignableFrom(arguments[i].getClass())) {
                    matches = false;
                    break;
                }
            }

            if (matches) {
                return constructor;
            }
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    private static <D extends Dao<T, ?>, T> D buildDao(ConnectionSource connectionSource,
                                                       DatabaseTableConfig<T> tableConfig) throws SQLException {
        D castResult = null;
        DatabaseTable databaseTable = tableConfig.getDataClass().getAnnotation(DatabaseTable.class);

        // Void.class is the annotation's default when no daoClass is given; BaseDaoImpl is
        // excluded as well, and both cases go to DaoManager.
        if (databaseTable != null && databaseTable.daoClass() != Void.class && databaseTable.daoClass() != BaseDaoImpl.class) {
            Class<?> daoClass = databaseTable.daoClass();
            Object[] constructorArgs = new Object[] { connectionSource, tableConfig };

            Constructor<?> constructor = findMatchingConstructor(daoClass, constructorArgs);
            if (constructor == null) {
                throw new SQLException(
                        "Could not find public constructor with ConnectionSource, DatabaseTableConfig parameters in class " + daoClass);
            }
            Dao<T, ?> dao;
            try {
                // Any reflection failure, including an exception thrown by the constructor itself,
                // surfaces as an SQLException naming the class.
                dao = (Dao<T, ?>) constructor.newInstance(constructorArgs);
            } catch (Exception e) {
                throw SqlExceptionUtil.create("Could not call the constructor in class " + daoClass, e);
            }
            castResult = (D) dao;
        } else {
            castResult = (D) DaoManager.createDao(connectionSource, tableConfig);
        }

        return castResult;
    }
}
