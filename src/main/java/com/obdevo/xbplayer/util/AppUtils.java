package com.obdevo.xbplayer.util;

import android.content.pm.PackageInfo;

import com.obdevo.pushsdk.tv.util.PackageUtils;
import com.obdevo.xbplayer.GlobalApplication;

public class AppUtils {

    /**
     * This app's version name, "" when it can't be read.
     */
    public static String getVersionName() {
        PackageInfo info = PackageUtils.getPackageInfo(GlobalApplication.appContext.getPackageName());
        // versionName can be unset even when the package info is found, hence the second check.
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
