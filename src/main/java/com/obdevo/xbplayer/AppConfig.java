package com.obdevo.xbplayer;

/**
 * Build-time switches of the app's optional parts.
 */
public class AppConfig {

    public static boolean splashEnabled = true;

    public static boolean pushEnabled = true;

    public static boolean updateEnabled = true;

    public static boolean showFileDescription = true;

    public static boolean smbEnabledDefault = false;

    public static boolean smbSupported = true;
}
