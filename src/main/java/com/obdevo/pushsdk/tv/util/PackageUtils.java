/*
 * Package lookups and app-launch helpers built on PushInitializer.appContext. The static block
 * reads this app's PackageInfo once, when the class loads. appContext must therefore be set before
 * any member of this class is first touched. getPackageInfo answers for any package name,
 * installApk hands a local APK file to the system installer, and launchApp starts another app's
 * launcher activity.
 */
package com.obdevo.pushsdk.tv.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obdevo.pushsdk.tv.PushInitializer;

import java.io.File;

public class PackageUtils {
    /**
     * Filled once by the static block. If this app's own package lookup fails, packageInfo and the
     * version fields keep their defaults, but packageManager has already been set.
     */
    private static PackageManager packageManager = null;
    private static PackageInfo packageInfo = null;
    private static String versionName;
    private static String packageName;
    private static int versionCode;
    
    static {
        try {
            // Only NameNotFoundException is caught, so a null appContext makes the static
            // initializer itself throw.
            packageManager = PushInitializer.appContext.getPackageManager();
            packageInfo = packageManager.getPackageInfo(PushInitializer.appContext.getPackageName(), 0);
            
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            
            ErrorLogger.logException(e);
        }
    }
    
    /**
     * Returns null when the package is not installed, instead of throwing.
     */
    public static PackageInfo getPackageInfo(String _packageName) {
        try {
            return packageManager.getPackageInfo(_packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
    
    /**
     * 安装一个APP
     */
    public static boolean installApk(Context context,String filePath) {
        Intent i = new Intent("android.intent.action.VIEW");
        
        File file = new File(filePath);
        
        // A missing path, a directory or a zero-length file returns false before any intent is
        // sent.
        if(null == file || !file.exists() || !file.isFile() || file.length()<=0) {
            return false;
        }
        
        i.setDataAndType(Uri.parse("file://"+ filePath), "application/vnd.android.package-archive");
        
        // NEW_TASK is required when the context is not an Activity, for example the application
        // context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        try {
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            // Any exception from startActivity, such as no activity able to handle the intent, is
            // logged and reported as false.
            ErrorLogger.logException(e);
        }
        
        return false;
    }
    
    /**
     * 启动一个APP
     */
    public static void launchApp(String _packageName) {
        try {
            // getLaunchIntentForPackage gives null for a package with no launcher entry. Any
            // exception from starting it is logged, not thrown.
            Intent intent = PushInitializer.appContext.getPackageManager().getLaunchIntentForPackage(_packageName);
            PushInitializer.appContext.startActivity(intent);
        } catch (Exception e) {
            
            ErrorLogger.logException(e);
        }
    }
}
