/*
 * Single helper for xbfile_remote.db at schema version 2, holding the tables for SmbDeviceBean,
 * SmbUserBean, SmbVideoBean and SmbVideoDeviceBean. It creates all four on first open and adds the
 * two video tables when upgrading from version 1 to 2. It empties any one table on request and
 * runs callers' work inside a transaction. Errors in creation, upgrade and clearing are logged,
 * not thrown; only callInTransaction passes failures to its caller.
 */
package com.obdevo.xbplayer.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;
import com.obdevo.xbplayer.bean.smb.SmbUserBean;
import com.obdevo.xbplayer.bean.smb.SmbVideoBean;
import com.obdevo.xbplayer.bean.smb.SmbVideoDeviceBean;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class RemoteDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Built when the class loads, using GlobalApplication.appContext, so it must not be touched
     * before the application's onCreate sets that field.
     */
    private final static RemoteDatabaseHelper instance = new RemoteDatabaseHelper();

    private RemoteDatabaseHelper() {
        super(GlobalApplication.appContext, "xbfile_remote.db", null, 2);
    }

    public static RemoteDatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Deletes every row but keeps the table, as do the three clear methods below; errors are
     * logged.
     */
    public void clearDeviceTable() {
        try {
            TableUtils.clearTable(connectionSource, SmbDeviceBean.class);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void clearVideoTable() {
        try {
            TableUtils.clearTable(connectionSource, SmbVideoBean.class);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void clearUserTable() {
        try {
            TableUtils.clearTable(connectionSource, SmbUserBean.class);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void clearVideoDeviceTable() {
        try {
            TableUtils.clearTable(connectionSource, SmbVideoDeviceBean.class);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        // One try covers all four tables, so if one creation fails, the tables after it are not
        // created.
        try {
            TableUtils.createTable(connectionSource, SmbDeviceBean.class);
            TableUtils.createTable(connectionSource, SmbUserBean.class);
            TableUtils.createTable(connectionSource, SmbVideoBean.class);
            TableUtils.createTable(connectionSource, SmbVideoDeviceBean.class);
        } catch (SQLException e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled, and it adds the two video tables without touching
        // the device and user tables; any other pair of versions changes nothing.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                TableUtils.createTable(connectionSource, SmbVideoBean.class);
                TableUtils.createTable(connectionSource, SmbVideoDeviceBean.class);
            } catch (SQLException e) {
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Commits when the callable returns and rolls back when it throws, passing the failure on as
     * an SQLException.
     */
    public <T> T callInTransaction(Callable<T> callable) throws SQLException {
        return TransactionManager.callInTransaction(connectionSource, callable);
    }
}
