/*
 * Manages category.db through one helper per path string, kept in a static map. The database has a
 * fixed InfoBean table and, for VideoFileBean, one table per container, named by a prefix plus the
 * container id. getCategoryDao creates such a table on first use by rewriting the library's CREATE
 * statement under the real name. It then builds a DAO for it through DaoFactory, wraps that in a
 * FilePathDao rooted at the helper's path, and caches the result by table name. Clearing works
 * either on the fixed table or on every table carrying the class's prefix, and one per-instance
 * lock serializes table creation, DAO caching and clearing.
 */
package com.obdevo.xbplayer.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.misc.SqlExceptionUtil;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.bean.InfoBean;
import com.obdevo.xbplayer.bean.category.VideoFileBean;
import com.obdevo.xbplayer.business.fileinfo.dao.FileBeanDao;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CategoryDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Helpers keyed by path; getInstance and release lock the map itself, so lookup, creation and
     * removal each happen as one step.
     */
    private final static ConcurrentHashMap<String, CategoryDatabaseHelper> instances =
            new ConcurrentHashMap<String, CategoryDatabaseHelper>();
    /**
     * Empty argument list for the statements compiled in executeSql.
     */
    private final static FieldType[] emptyArgs = new FieldType[0];

    private Dao<InfoBean, Integer> infoDao;

    /**
     * DAOs keyed by table name, such as "VIDEO_7"; read and written only under lock.
     */
    private Map<String, Object> daoCache = new HashMap<String, Object>();

    /**
     * Shared by DAO caching, table creation and clearing; Java monitors are reentrant, so
     * getCategoryDao can call createTableNamed while already holding it.
     */
    private Object lock = new Object();

    private String path;

    private CategoryDatabaseHelper(String path) {
        // Every instance opens the same category.db file at schema version 3; the path does not
        // select a file and only becomes the FilePathDaos' base path. A higher version here leads
        // to onUpgrade, and a file with a higher version leads to onDowngrade.
        super(GlobalApplication.appContext, "category.db", null, 3);
        this.path = path;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Returns null if construction throws; nothing is cached then, so the next call tries again.
     */
    public static CategoryDatabaseHelper getInstance(String path) {
        synchronized (instances) {
            CategoryDatabaseHelper instance = instances.get(path);
            if (instance == null) {
                try {
                    instance = new CategoryDatabaseHelper(path);
                    instances.put(path, instance);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
            return instance;
        }
    }

    public void clearAllTables() {
        clearTablesOf(InfoBean.class);
        clearTablesOf(VideoFileBean.class);
    }

    /**
     * With a prefix, every table named from it is cleared; without one, the class's own annotated
     * table.
     */
    public <T> void clearTablesOf(Class<T> type) {
        String prefix = getTablePrefix(type);
        if (prefix == null) {
            clearTable(connectionSource, type);
        } else {
            clearPrefixedTables(type);
        }
    }

    /**
     * Throws IllegalArgumentException for a class without a prefix. Table names are collected
     * first and the cursor is closed before any delete runs. Each table is then cleared with the
     * class's field mapping under its own name, and a failure on one table is logged without
     * stopping the rest.
     */
    public <T> void clearPrefixedTables(Class<T> type) {
        synchronized (lock) {
            String prefix = getTablePrefix(type);
            if (prefix == null) {
                throw new IllegalArgumentException();
            }
            List<String> tables = new ArrayList<String>();
            try {
                SQLiteDatabase db = getReadableDatabase();
                // For "VIDEO_" this matches tables such as VIDEO_3 and VIDEO_12.
                Cursor cursor = db.rawQuery("select * from sqlite_master where type ='table' and name like '" + prefix + "%' ", null);
                while (cursor.moveToNext()) {
                    String tableName = cursor.getString(cursor.getColumnIndex("name"));
                    if (!TextUtils.isEmpty(tableName)) {
                        tables.add(tableName);
                    }
                }
                cursor.close();
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
            if (tables.size() > 0) {
                for (String table : tables) {
                    try {
                        DatabaseTableConfig<T> config =
                                DatabaseTableConfigUtil.fromClass(connectionSource, type);
                        config.setTableName(table);
                        clearTableWithConfig(connectionSource, config);
                    } catch (SQLException e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Removing before closing means a later getInstance for the same path builds a new helper with
     * an empty DAO cache.
     */
    public static void release(String path) {
        try {
            synchronized (instances) {
                CategoryDatabaseHelper helper = instances.get(path);
                if (helper != null) {
                    instances.remove(path);
                    helper.close();
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, InfoBean.class);
        } catch (SQLException e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the InfoBean table, so its rows are lost; prefixed tables are left
        // as they are.
        recreateTable(connectionSource, InfoBean.class, true);
    }

    public Dao<InfoBean, Integer> getInfoDao() throws SQLException {
        if (infoDao == null) {
            // Created on the first call and reused afterwards.
            infoDao = getDao(InfoBean.class);
        }
        return infoDao;
    }

    public String getPath() {
        return path;
    }

    /**
     * Drops the table if it exists and creates it again; a failure in either step is logged and
     * ends the method.
     */
    public static <T> void recreateTable(ConnectionSource connection, Class<T> dataClass, boolean ignoreErrors) {
        try {
            TableUtils.dropTable(connection, dataClass, true);
            TableUtils.createTable(connection, dataClass);
        } catch (SQLException e) {
            ErrorLogger.logException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> FileBeanDao<T, Integer> getCategoryDao(Class<T> clazz, long containerId) {
        synchronized (lock) {
            String tableName = buildTableName(clazz, containerId);
            FileBeanDao<T, Integer> dao;
            if (daoCache.containsKey(tableName)) {
                dao = (FileBeanDao<T, Integer>) daoCache.get(tableName);
            } else {
                try {
                    DatabaseTableConfig<T> config = DatabaseTableConfigUtil.fromClass(connectionSource, clazz);
                    config.setTableName(tableName);
                    createTableNamed(clazz, tableName);
                    Dao<T, Integer> innerDao = DaoFactory.createDao(getConnectionSource(), config);
                    // The wrapper stores file paths relative to this helper's path and returns
                    // them as absolute paths.
                    dao = new FilePathDao<T, Integer>(getPath(), innerDao);
                } catch (SQLException e) {
                    ErrorLogger.logException(e);
                    dao = null;
                }
                if (dao != null) {
                    daoCache.put(tableName, dao);
                }
            }
            return dao;
        }
    }

    /**
     * Example: (VideoFileBean, 7) gives "VIDEO_7".
     */
    public static <T> String buildTableName(Class<T> type, long containerId) {
        String prefix = getTablePrefix(type);
        return prefix + containerId;
    }

    /**
     * Does nothing when the table exists. Otherwise it takes the library's CREATE statement for
     * the class under a temporary name, cuts it at the first "(" and puts the real name in front.
     * For example, "CREATE TABLE XB_TEMP_TABLE (columns)" becomes "CREATE TABLE 'VIDEO_7'
     * (columns)".
     */
    private <T> void createTableNamed(Class<T> dataClass, String tableName) throws SQLException {
        synchronized (lock) {
            if (!tableExists(tableName)) {
                try {
                    DatabaseTableConfig<T> config = DatabaseTableConfigUtil.fromClass(PlayerDatabaseHelper.getInstance().getConnectionSource(), dataClass);
                    config.setTableName("XB_TEMP_TABLE");
                    List<String> statements = TableUtils.getCreateTableStatements(
                            connectionSource, config);
                    String sql = "";
                    // Only the first statement is run. With an empty list, sql stays empty,
                    // indexOf gives -1 and substring throws, which the catch turns into an
                    // SQLException.
                    if (statements != null && statements.size() > 0) {
                        sql = statements.get(0);
                    }
                    sql = "CREATE TABLE '" + tableName + "' " + sql.substring(sql.indexOf("("));
                    executeSql(connectionSource.getReadWriteConnection(), sql);
                } catch (Exception e) {
                    // getCategoryDao logs it and caches no dao for a table that is not there.
                    throw new SQLException("cannot create " + tableName, e);
                }
            }
        }
    }

    /**
     * Counts sqlite_master entries of type table with the trimmed name; a null name or a failed
     * query gives false.
     */
    private boolean tableExists(String tableName) {
        Cursor cursor = null;
        boolean isTableExists = false;

        if (null != tableName) {
            try {
                String sql = "select count(*) as c from Sqlite_master where type ='table' and name ='" + tableName.trim() + "' ";
                cursor = this.getReadableDatabase().rawQuery(sql, null);

                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0)
                        isTableExists = true;
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
            }
        }

        return isTableExists;
    }

    /**
     * Runs one statement without arguments. A library failure comes back wrapped together with the
     * SQL text, a negative row count is raised as SQLException, and the statement is closed in
     * every case.
     */
    private void executeSql(DatabaseConnection connection, String sql) throws SQLException {
        int result;
        CompiledStatement compiledStatement = null;
        try {
            compiledStatement =
                    connection.compileStatement(sql, StatementBuilder.StatementType.EXECUTE, emptyArgs, -1);
            result = compiledStatement.runExecute();
        } catch (SQLException e) {
            throw SqlExceptionUtil.create("SQL statement failed: " + sql, e);
        } finally {
            if (compiledStatement != null) {
                compiledStatement.close();
            }
        }
        if (result < 0) {
            throw new SQLException("SQL statement " + sql + " updated " + result + " rows, we were expecting >= 0");
        }
    }

    private <T> void clearTable(ConnectionSource connectionSource, Class<T> dataClass) {
        synchronized (lock) {
            try {
                TableUtils.clearTable(connectionSource, dataClass);
            } catch (SQLException e) {
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Returns the library's row count, or 0 when clearing fails.
     */
    private <T> int clearTableWithConfig(ConnectionSource connectionSource, DatabaseTableConfig<T> config) {
        synchronized (lock) {
            int result = 0;
            try {
                result = TableUtils.clearTable(connectionSource, config);
            } catch (SQLException e) {
                ErrorLogger.logException(e);
            }
            return result;
        }
    }

    /**
     * Only VideoFileBean has a prefix; every other class gets null and lives in a single table.
     */
    public static <T> String getTablePrefix(Class<T> type) {
        if (type.equals(VideoFileBean.class)) {
            return "VIDEO_";
        }
        return null;
    }
}
