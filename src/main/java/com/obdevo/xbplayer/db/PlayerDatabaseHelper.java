/*
 * Single helper for player.db at version 1 that creates no tables and has no upgrade steps;
 * CategoryDatabaseHelper uses its connection source only to derive table configs.
 */
package com.obdevo.xbplayer.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.obdevo.xbplayer.GlobalApplication;

public class PlayerDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Built when the class loads, which reads GlobalApplication.appContext, so that field must
     * already be set.
     */
    private final static PlayerDatabaseHelper instance = new PlayerDatabaseHelper();

    private PlayerDatabaseHelper() {
        super(GlobalApplication.appContext, "player.db", null, 1);
    }

    public static PlayerDatabaseHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }
}
