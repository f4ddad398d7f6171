package com.obdevo.xbplayer.util;

import android.text.TextUtils;

import com.obdevo.xbplayer.business.thumb.FileTypeDetector;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * File name, path and day helpers.
 */
public class FileNameUtils {

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Size in the largest unit that keeps the value at least 1, e.g. 1536 gives "1.5 KB".
     */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        // Stops at TB, so larger sizes stay in TB: 2^50 bytes gives "1024.0 TB".
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes print as a whole number: 500 gives "500 B"; negative sizes also stay in bytes.
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, SIZE_UNITS[unit]);
    }

    /**
     * Last path segment of a local, smb or http path; an http query is cut off.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only http(s) paths lose a query; a "?" in a local or smb name is kept.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // A path with no slash comes back whole.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Text after the last dot of the name, lower-cased; "" when there is none.
     */
    public static String getExtension(String fileName) {
        String name = getFileName(fileName);
        int dot = name.lastIndexOf('.');
        // dot > 0, so a name that starts with its only dot, such as ".nomedia", has no extension.
        return dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    /**
     * The name without its extension: "movie.en.srt" gives "movie.en".
     */
    public static String removeExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Same dot rule as getExtension: ".srt" comes back unchanged.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public static boolean isHiddenName(String fileName) {
        return fileName != null && fileName.startsWith(".");
    }

    public static boolean isHidden(String path) {
        return isHiddenName(getFileName(path));
    }

    /**
     * Folders and names without an extension pass; other files need a type FileTypeDetector
     * knows.
     */
    public static boolean isSupported(String path) {
        // Because of this order, the file system is only asked about names that have an extension.
        return TextUtils.isEmpty(getExtension(path)) || new File(path).isDirectory()
                || FileTypeDetector.isSupported(getFileName(path));
    }

    /**
     * Joins with exactly one "/" between the parts.
     */
    public static String join(String parent, String child) {
        if (parent.endsWith("/")) {
            parent = parent.substring(0, parent.length() - 1);
        }
        // Only one slash is trimmed from parent and none from child: "a/" and "/b" give "a/b".
        return child.startsWith("/") ? parent + child : parent + "/" + child;
    }

    /**
     * Forward slashes only, never two in a row.
     */
    public static String normalizePath(String path) {
        return path.replace('\\', '/').replaceAll("/{2,}", "/");
    }

    public static long getTodayStart() {
        return getDayStart(0);
    }

    public static long getYesterdayStart() {
        return getDayStart(1);
    }

    /**
     * Start of the day a week ago.
     */
    public static long getRecentStart() {
        return getDayStart(7);
    }

    private static long getDayStart(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Done after zeroing the time, so the result is local midnight; add moves by calendar
        // days, which keeps midnight across a daylight-saving change.
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return calendar.getTimeInMillis();
    }
}
