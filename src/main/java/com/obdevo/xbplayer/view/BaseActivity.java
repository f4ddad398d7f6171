/*
 * Base screen for the app. onCreate inflates the subclass layout and builds the header controls,
 * then runs the subclass's setupViews and scales the whole window. The title setters, header
 * setters and spinning loading icon all act on that header, so they work from setupViews onward.
 * Resume and pause are paired: they start and stop the clock and Wi-Fi updates, register and
 * unregister with TaskPoster, report to analytics, and hold a screen-bright wake lock only while
 * the screen is in the foreground.
 */
package com.obdevo.xbplayer.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.umeng.analytics.MobclickAgent;
import com.obdevo.pushsdk.PushManager;
import com.obdevo.xbplayer.AppConfig;
import com.obdevo.xbplayer.business.event.TaskPoster;
import com.obdevo.xbplayer.util.ScreenUtils;
import com.obdevo.xbplayer.view.component.TimeBar;
import com.obdevo.xbplayer.view.component.WifiSignal;
import com.obdevo.xbplayer.view.controls.ControlViews;

public abstract class BaseActivity extends Activity {
    private Animation rotateAnimation;
    private View loadingView;

    PowerManager.WakeLock wakeLock;

    private TimeBar timeBar;
    private WifiSignal wifiSignal;
    private ControlViews header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // This must run after setContentView and before setupViews, because subclasses set their
        // titles in setupViews through the header created here.
        initControllers();
        setupViews();
        // Scaling comes last so it also covers views that setupViews added or changed.
        ScreenUtils.scaleView(getWindow().getDecorView());
    }

    /** WakeLock prevent screen off */
    private void acquireWakeLock() {
        // The lock is not reference counted, so one release undoes any number of acquires from
        // repeated resumes. Release drops the lock, and the next resume creates a new one.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "xb_player");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    /** Release the wake lock so the screen may turn off again. */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    protected void setHeaderImageResource(int resId) {
        header.getTopIcon().setImageResource(resId);
    }

    protected void setHeaderClickListener(View.OnClickListener listener) {
        if (header.getContainer() != null)
            header.getContainer().setOnClickListener(listener);
    }

    protected void setTitleResource(int resId) {
        header.getTitleText().setText(resId);
    }

    protected void setTitleText(SpannableString title) {
        header.getTitleText().setText(title);
    }

    protected void setSubtitleText(SpannableString sub) {
        header.getSubtitleText().setText(sub);
    }

    protected void setTitleString(String title) {
        header.getTitleText().setText(title);
    }

    private void initControllers() {
        header = new ControlViews(this);
        timeBar = header.getTimeBar();
        wifiSignal = header.getWifiSignal();

        loadingView = header.getBottomIcon();
        // The main screen gets no header click listener; every other subclass gets a
        // HeaderClickListener.
        if (!getClass().equals(MainActivity.class)) {
            setHeaderClickListener(new HeaderClickListener(this));
        }
    }

    private void startLoading() {
        // The animation is created on first use and reused on every later start.
        if (rotateAnimation == null) {
            createRotateAnimation();
        }
        loadingView.startAnimation(rotateAnimation);
    }

    private void stopLoading() {
        loadingView.clearAnimation();
    }

    /**
     * Turns the icon from 360 to 0 degrees about its center, one turn per 650 ms at constant
     * speed, repeating until it is cleared.
     */
    private void createRotateAnimation() {
        rotateAnimation = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF,
                .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(650);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    protected void showLoadingView() {
        // Only a hidden icon is shown and started, so repeated calls don't restart the spin.
        // hideLoadingView likewise stops only a visible icon.
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            startLoading();
        }
    }

    protected void hideLoadingView() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            stopLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    protected abstract int getLayoutId();
    protected abstract void setupViews();

    @Override
    protected void onResume() {
        super.onResume();
        // The header may lack these widgets, hence the null checks. onPause stops the same
        // updates.
        if (timeBar != null)
            timeBar.startUpdate();
        if (wifiSignal != null)
            wifiSignal.startUpdate();

        TaskPoster.register(this);
        MobclickAgent.onResume(this);
        // onPause releases this lock, so the screen may sleep once this activity leaves the
        // foreground.
        acquireWakeLock();

        // The push hooks run only when AppConfig enables push.
        if (AppConfig.pushEnabled) {
            PushManager.getInstance().onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timeBar != null)
            timeBar.stopUpdate();
        if (wifiSignal != null)
            wifiSignal.stopUpdate();

        TaskPoster.unregister(this);
        MobclickAgent.onPause(this);
        releaseWakeLock();
    }
}
