/*
 * Application entry point. It stores the application context in a static field, initializes the
 * push SDK, config, analytics, screen and protocol helpers, and installs a global image loader
 * configuration. Any failure during this startup is logged instead of crashing the process. It
 * also offers runOnMainThread to other code and clears the image memory cache when the system
 * reports low memory.
 */
package com.obdevo.xbplayer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdevo.pushsdk.tv.PushInitializer;
import com.umeng.analytics.MobclickAgent;
import com.xiaobai.protocol.ProtocolManager;
import com.obdevo.xbplayer.util.ConfigInitializer;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.ScreenUtils;

public class GlobalApplication extends Application {
    /**
     * Set in onCreate; PlayerDatabaseHelper and RemoteDatabaseHelper read it when their classes
     * load, and CategoryDatabaseHelper on construction, so none of them may be used before then.
     */
    public static Context appContext;

    /**
     * Bound to the looper of the thread that initializes this class, so posts reach the main
     * thread only when that thread loads the class.
     */
    private static Handler handler = new Handler();

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this method returns; from any other
        // thread it is queued and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            initComponents();
            initImageLoader();
        } catch (Throwable t) {
            ErrorLogger.logStackTrace(t);
        }
    }

    private void initComponents() {
        // Must be assigned first, because every later initializer receives it.
        appContext = getApplicationContext();
        // The push SDK's package helpers, used by the app too, read its context.
        PushInitializer.init(appContext);
        ConfigInitializer.init(appContext);
        MobclickAgent.setDebugMode(false);
        ScreenUtils.init(appContext);
        ProtocolManager.getInstance().setEnabled(true);
    }

    private void initImageLoader(){
        //Build the loader configuration with fixed cache limits and install it
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).threadPoolSize(10).denyCacheImageMultipleSizesInMemory().memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache()).memoryCacheSizePercentage(80).memoryCacheSize(31457280)
                .diskCacheSize(104857600).diskCacheFileCount(500).diskCacheFileNameGenerator(new Md5FileNameGenerator()).build();
        ImageLoader.getInstance().init(configuration);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the memory cache is emptied; the disk cache stays.
        ImageLoader.getInstance().clearMemoryCache();
    }
}
