package com.obdevo.xbplayer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.a.a.a.a.b.c_2;
import com.a.a.b.g_2;
import com.a.a.b.h;
import com.umeng.analytics.MobclickAgent;
import com.xiaobai.protocol.ProtocolManager;
import com.obdevo.xbplayer.util.ConfigInitializer;
import com.obdevo.xbplayer.util.ErrorLogger;
import com.obdevo.xbplayer.util.ScreenUtils;

/**
 * Application entry that holds the global context and sets up shared components.
 */
public class GlobalApplication extends Application {
    public static Context appContext;

    /**
     * Created while the class loads, which happens on the main thread, so posted work runs there.
     */
    private static Handler handler = new Handler();

    /**
     * Runs the task at once on the main thread, otherwise queues it for the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Startup failures are logged rather than thrown, so the app still starts with parts
        // missing.
        try {
            initComponents();
            initImageLoader();
        } catch (Throwable t) {
            ErrorLogger.logStackTrace(t);
        }
    }

    private void initComponents() {
        // Set before anything else because the database helpers read appContext in their
        // constructors.
        appContext = getApplicationContext();
        ConfigInitializer.init(appContext);
        MobclickAgent.setDebugMode(false);
        ScreenUtils.init(appContext);
        ProtocolManager.getInstance().setEnabled(true);
    }

    private void initImageLoader(){
        //Build the loader configuration with fixed cache limits and install it
        h configuration = new com.a.a.b.j(this).a(10).a().a(new com.a.a.a.b.a.c_2()).c(80).b(31457280)
                .d(104857600).e(500).a(new c_2()).b();
        // The configuration is installed once, here, before any image load.
        g_2.a().a(configuration);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the image loader's memory when the system runs low.
        g_2.a().b();
    }
}
