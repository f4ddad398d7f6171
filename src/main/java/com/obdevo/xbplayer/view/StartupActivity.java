/*
 * Acts as the entry screen: it optionally starts the push service and then either shows a splash
 * while SplashTask runs or goes straight to MainActivity. The splash is skipped when the launch
 * intent has a non-empty "open" extra or when AppConfig disables it. openMainActivity passes the
 * launch URI on and finishes this activity.
 */
package com.obdevo.xbplayer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.obdevo.pushsdk.PushManager;
import com.obdevo.xbplayer.AppConfig;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.smb.SmbDeviceManager;
import com.obdevo.xbplayer.system.service.BackgroundService;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

public class StartupActivity extends Activity {
    /**
     * Reset to false each time the splash flow starts.
     */
    boolean launchHandled;
    private static String TAG = "StartupActivity";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Throwable raised during startup, errors included, is logged as a crash instead of
        // being allowed to propagate.
        try {
            startSplashFlow();
        } catch (Throwable e) {
            ErrorLogger.logCrash(e);
        }
    }

    private boolean hasOpenExtra() {
        Intent intent = getIntent();
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra("open"));
    }

    /**
     * Pads the splash to at least 2000 ms after startTime by blocking the calling thread. Example:
     * if 500 ms have passed, it sleeps 1500 ms; if 2000 ms or more have passed, it returns at
     * once. When the splash is skipped, it never waits.
     */
    final void waitForMinimumSplash(long startTime) {
        if (shouldShowSplash()) {
            long passed = System.currentTimeMillis() - startTime;
            if (passed < 2000l) {
                try {
                    Thread.sleep(2000l - passed);
                } catch (InterruptedException e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    private boolean shouldShowSplash() {
        return !hasOpenExtra() && AppConfig.splashEnabled;
    }

    final void loadStartupData() {
        // Device loading reports back through a StartupLoadCallback that holds this activity.
        SmbDeviceManager.getInstance().loadDevices(new StartupLoadCallback(this));
    }

    private void startSplashFlow() {
        final long startTime = System.currentTimeMillis();
        if (AppConfig.pushEnabled) {
            PushManager.getInstance().init(this);
        }
        if (shouldShowSplash()) {  //判断是否要显示闪屏
            setContentView(R.layout.activity_splash);
            launchHandled = false;
            // SplashTask receives the start time so the splash duration can be measured from when
            // the flow began.
            new SplashTask(this, startTime).execute();
        } else {
            openMainActivity();
        }
    }


    final void startBackgroundTask() {
        try {
            Intent intent = new Intent(GlobalApplication.appContext, BackgroundService.class);
            intent.putExtra("action", 1);
            GlobalApplication.appContext.startService(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    final void openMainActivity() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            // Forwards the launch URI, possibly null, to MainActivity, then finishes so this
            // screen is not left behind it.
            intent.setData(getIntent().getData());
            startActivity(intent);
            finish();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MobclickAgent calls are paired in onResume and onPause so analytics sees when this
        // screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The empty body means the back key does nothing while this screen is showing.
     */
    @Override
    public void onBackPressed() {

    }
}
