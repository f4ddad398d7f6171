/*
 * Persists a few user settings (hidden-file visibility, browser view mode, sort order, SMB
 * browsing and a play-mode switch) in one private SharedPreferences file. Each setting is a static
 * getter and setter pair over a fixed key, with a default for unset values.
 */
package com.obdevo.xbplayer.business.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdevo.xbplayer.AppConfig;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;

public class AppPreferences {
    /**
     * Opened once when the class loads, so GlobalApplication.appContext must already be set by
     * then; the file is named after this class.
     */
    private static SharedPreferences prefs = GlobalApplication.appContext
            .getSharedPreferences(AppPreferences.class.getSimpleName(), Context.MODE_PRIVATE);

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * getter called right after already sees the new value.
     */
    private static void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private static void saveInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private static void saveBoolean(String key, Boolean value){
        prefs.edit().putBoolean(key, value).apply();
    }

    //是否显示隐藏文件
    public static boolean isShowHiddenFiles() {
        return prefs.getBoolean("s_h_file", false);
    }

    public static void setShowHiddenFiles(boolean show) {
        saveBoolean("s_h_file", show);
    }

    public static int getViewMode() {
        return prefs.getInt("f_view_mode", 1);
    }

    public static void setViewMode(int viewMode) {
        saveInt("f_view_mode", viewMode);
    }

    /**
     * An unset mode defaults to 1, so the list view is used until another mode is saved.
     */
    public static boolean isListMode() {
        return getViewMode() == 1;
    }

    /**
     * Stored as the enum constant's name; a stored string that matches no constant makes valueOf
     * throw.
     */
    public static SortOrder getSortOrder() {
        return SortOrder.valueOf(prefs.getString("f_sort_key",
                SortOrder.name.name()));
    }

    public static void setSortOrder(SortOrder sortOrder) {
        saveString("f_sort_key", sortOrder.name());
    }

    public static boolean isSmbEnabled() {
        return prefs.getBoolean("s_smb_file", AppConfig.smbEnabledDefault);
    }

    public static void setSmbEnabled(boolean enableSmb) {
        saveBoolean("s_smb_file", enableSmb);
    }

    public static boolean isPlayModeEnabled() {
        return prefs.getBoolean("play_mode", true);
    }

    public static void setPlayModeEnabled(boolean modeEnabled) {
        saveBoolean("play_mode", modeEnabled);
    }
}
