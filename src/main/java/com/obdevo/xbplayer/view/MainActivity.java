/*
 * Home screen with five category tabs that open the video, history, file, LAN and settings
 * screens. setupViews wires each tab to shared click and key listeners, shows the version, runs
 * the optional update, statistics and push setup, and starts BackgroundService. The video count
 * reloads through MediaLibrary on every resume, on each StatusEvent and on some IndexEvent values.
 * The menu key toggles a PopupMenu that calls back into showUpgrade. Back needs two presses: the
 * first arms exitPending, and the second finishes the activity and stops the SMB server.
 */
package com.obdevo.xbplayer.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.obdevo.pushsdk.PushClient;
import com.obdevo.xbplayer.AppConfig;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.AppUtils;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.Preferences;
import com.obdevo.xbplayer.util.StatsUtils;
import com.obdevo.xbplayer.business.event.IndexEvent;
import com.obdevo.xbplayer.business.event.StatusEvent;
import com.obdevo.xbplayer.business.fileinfo.MediaLibrary;
import com.obdevo.xbplayer.business.httpserver.SmbServerManager;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.view.controls.BrowseMode;
import com.obdevo.xbplayer.view.controls.ViewHighlighter;
import com.obdevo.xbplayer.view.dialog.PopupMenuCallback;
import com.obdevo.xbplayer.view.dialog.PopupMenu;
import com.obdevo.xbplayer.view.dialog.UpgradeDialog;
import com.obdevo.xbplayer.view.menu.SideMenuItem;
import com.obdevo.xbplayer.system.service.BackgroundService;

public class MainActivity extends BaseActivity implements PopupMenuCallback {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupViews() {
        MainKeyListener keyListener = new MainKeyListener(this);
        MainClickListener clickListener = new MainClickListener(this);
        videoTab = createTab(R.id.category_video, SideMenuItem.Video, clickListener, keyListener);
        historyTab = createTab(R.id.category_history, SideMenuItem.History, clickListener, keyListener);
        fileTab = createTab(R.id.category_file, SideMenuItem.File, clickListener, keyListener);
        lanTab = createTab(R.id.category_lan, SideMenuItem.Lan, clickListener, keyListener);
        settingTab = createTab(R.id.category_setting, SideMenuItem.Setting, clickListener, keyListener);
        videoCountText = (TextView) findViewById(R.id.version);
        findViewById(R.id.main_help).setOnKeyListener(keyListener);

        setHeaderImageResource(R.drawable.logo);

        videoTab.requestFocus();
        // This optional setup is wrapped so that any Throwable, including errors from the
        // analytics, update and push SDKs, is logged and the background service below still
        // starts.
        try {
            showVersion();

            if (AppConfig.updateEnabled) {
                StatsUtils.setup(this, false);

                UmengUpdateAgent.update(this);
            }

            MobclickAgent.updateOnlineConfig(this);

            if (AppConfig.pushEnabled) {
                PushClient.getInstance().start(this);
            }
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e);
        }

        startBackgroundService();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshVideoCount();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed but the field keeps it; because toggleMenu checks isShowing, the
        // next menu key creates a new one.
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }

    /**
     * Receives message 1 two seconds after a first back press.
     */
    private MainHandler handler = new MainHandler(this);

    /**
     * Set by the first back press; while it is true, the next back press exits.
     */
    boolean exitPending;

    private View videoTab;
    private View historyTab;
    private View fileTab;
    private View lanTab;
    private View settingTab;
    int returnFocusId;

    TextView videoCountText;

    ViewHighlighter focusHighlighter = new ViewHighlighter(this);

    private PopupMenu menuDialog;

    private void toggleMenu() {
        // Toggles on the showing state rather than on the field alone: a visible menu is dismissed
        // and dropped, and otherwise a fresh PopupMenu is shown over the decor view.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
        } else {
            menuDialog = new PopupMenu(this, this);
            menuDialog.show(getWindow().getDecorView());
        }
    }

    private void refreshVideoCount() {
        // Loads the count for the current sort order from AppPreferences; CategoryCountCallback
        // handles the result.
        MediaLibrary.getInstance().loadVideoCount(AppPreferences.getSortOrder(), new CategoryCountCallback(this));
    }

    private void showVersion() {
        TextView label = (TextView) findViewById(R.id.version_label);
        label.setText("v" + AppUtils.getVersionName());
    }

    private void recordCategory(SideMenuItem category) {
        // Sends the category's upper-cased enum name, so Lan is reported as LAN.
        StatsUtils.onEvent("category_index", "index",
                category.name().toUpperCase());
    }

    /**
     * Records the choice, then stores the category and Normal browse mode in Preferences before
     * launching the matching activity. A category outside these five throws
     * UnsupportedOperationException, and a failed launch is only logged.
     */
    void openCategory(SideMenuItem category) {
        recordCategory(category);
        Preferences.putInt("s_category", category.ordinal());
        Preferences.putInt("s_f_m", BrowseMode.Normal.ordinal());

        Class cls = null;
        switch (category) {
            case Video:
                cls = VideoCategoryActivity.class;
                break;
            case History:
                cls = PlayHistoryActivity.class;
                break;
            case File:
                cls = VolumeActivity.class;
                break;
            case Lan:
                cls = LanActivity.class;
                break;
            case Setting:
                cls = SettingActivity.class;
                break;
            default:
                throw new UnsupportedOperationException();
        }

        if (cls != null) {
            try {
                startActivity(new Intent(this, cls));
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu are always consumed here and never reach the base class; every other key
        // goes to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                break;
            case KeyEvent.KEYCODE_MENU:
                toggleMenu();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public void handleBackPress() {
        // A first press arms exitPending, shows the exit hint and queues message 1 after 2000 ms.
        // A press while armed finishes the activity, then stops the SMB server and logs any
        // failure.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, R.string.hint_exit_conf, Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(1, 2000);
        } else {
            finish();
            try {
                SmbServerManager.getInstance().stopServer();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(StatusEvent event) {
        // Skips events that another subscriber already cancelled, and cancels this one before
        // reloading.
        if (event.isCancelled()) {
            return;
        }
        event.cancel();
        refreshVideoCount();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(IndexEvent event) {
        if (event.isCancelled()) {
            return;
        }
        event.cancel();

        // Only index values 1, 2, 5 and 7 trigger a reload; other values are consumed with no
        // effect.
        switch (event.getIndex()) {
            case 1:
            case 2:
            case 5:
            case 7:
                refreshVideoCount();
                break;
        }
    }

    /**
     * Each tab carries its SideMenuItem as its view tag and shares the click and key listener
     * instances passed in, but gets its own MainFocusListener.
     */
    private View createTab(int tabId, SideMenuItem category, View.OnClickListener onPick, View.OnKeyListener onKey) {
        View tab = findViewById(tabId);
        tab.setTag(category);
        tab.setOnClickListener(onPick);
        tab.setOnKeyListener(onKey);
        tab.setOnFocusChangeListener(new MainFocusListener(this));

        return tab;
    }

    private void startBackgroundService() {
        try {
            // Starts BackgroundService through the application context with the integer extra
            // action set to 23; a start failure is logged.
            Intent intent = new Intent(GlobalApplication.appContext, BackgroundService.class);
            intent.putExtra("action", 23);
            GlobalApplication.appContext.startService(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * This implements PopupMenuCallback, and in this class it opens the upgrade dialog.
     */
    @Override
    public void showUpgrade() {
        new UpgradeDialog(this).show();
    }
}
