package com.obdevo.xbplayer.view;

import static com.obdevo.xbplayer.view.TvRemote.focus;
import static com.obdevo.xbplayer.view.TvRemote.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdevo.pushsdk.tv.util.VolumeManager;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.download.UpdateChecker;
import com.obdevo.xbplayer.business.httpserver.HttpServer;
import com.obdevo.xbplayer.business.httpserver.SmbServerManager;
import com.obdevo.xbplayer.system.service.BackgroundService;
import com.obdevo.xbplayer.util.Preferences;
import com.obdevo.xbplayer.view.dialog.UpgradeDialog;
import com.obdevo.xbplayer.view.menu.SideMenuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import static android.view.KeyEvent.*;

/**
 * Drives the home screen with remote keys on a landscape 960x540 dp xhdpi configuration, with
 * ShadowTvResources installed for every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", shadows = ShadowTvResources.class)
public class MainActivityTest {
    private final TvRemote tv = new TvRemote();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        // Closes what tv opened, so activities from one test do not carry over into the next.
        tv.closeAll();
    }

    @Test
    public void homeShowsHeaderAndEachTileOpensItsScreen() {
        MainActivity main = tv.open(MainActivity.class, new Intent());
        ImageView logo = main.findViewById(R.id.vcp_title_icon);
        assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) main.findViewById(R.id.vcp_time_bar)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals("v1.0", ((TextView) main.findViewById(R.id.version_label)).getText().toString());

        int[] tiles = {R.id.category_video, R.id.category_history, R.id.category_file, R.id.category_lan, R.id.category_setting};
        SideMenuItem[] items = {SideMenuItem.Video, SideMenuItem.History, SideMenuItem.File, SideMenuItem.Lan, SideMenuItem.Setting};
        Class<?>[] screens = {VideoCategoryActivity.class, PlayHistoryActivity.class, VolumeActivity.class, LanActivity.class, SettingActivity.class};
        // The first tile holds focus on open, and each later tile is one DPAD_RIGHT away. The
        // three arrays must therefore list tiles in left-to-right order and share one length.
        for (int i = 0; i < tiles.length; i++) {
            if (i > 0) {
                press(main, KEYCODE_DPAD_RIGHT);
            }
            View tile = main.findViewById(tiles[i]);
            assertEquals(tile, focus(main));
            // Gives the focus box 200 ms of looper time to follow the newly focused tile before
            // its position is compared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View box = focusBox(main);
            assertEquals(View.VISIBLE, box.getVisibility());
            // The centres are compared as "x,y" strings. The box may be larger than the tile but
            // must be centred on it.
            assertEquals(centre(tile), centre(box));

            // Set to 1 before every press, so the assert of 0 below proves this press reset it and
            // not an earlier round.
            Preferences.putInt("s_f_m", 1);
            press(main, KEYCODE_DPAD_CENTER);
            // getNextStartedActivity removes the intent it returns. A tile that started two
            // screens would leave the extra one to be read in the next round.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(items[i].ordinal(), Preferences.getInt("s_category", -1));
            assertEquals(0, Preferences.getInt("s_f_m", -1));
        }
    }

    @Test
    public void upFromATileThenDownFromHelpReturnsToThatTile() {
        MainActivity main = tv.open(MainActivity.class, new Intent());
        // Two rights reach the third tile, category_file. Down from help must return to that tile,
        // not to the first one.
        press(main, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP);
        assertEquals(R.id.main_help, focus(main).getId());
        press(main, KEYCODE_DPAD_DOWN);
        assertEquals(R.id.category_file, focus(main).getId());
    }

    @Test
    public void videoCountTipFollowsTheScannedLibrary() throws Exception {
        MainActivity main = tv.open(MainActivity.class, new Intent());
        TextView tip = main.findViewById(R.id.version);
        // A check that is never true just runs the looper for 300 ms of real time, so the initial
        // count can arrive.
        await(() -> false, 300);
        // An empty tip counts as 0. Otherwise every non-digit is stripped, so a tip reading "12
        // videos" gives 12.
        int before = tip.length() == 0 ? 0 : Integer.parseInt(tip.getText().toString().replaceAll("\\D", ""));
        // The nanoTime suffix makes the file new on every run, so the scan must report exactly one
        // more video.
        File video = new File(VolumeManager.getVolumes().get(0).path, "Movies/scanned_" + System.nanoTime() + ".mp4");
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        // Robolectric only records started services, so the service is built and run here by hand.
        Robolectric.buildService(BackgroundService.class, new Intent().putExtra("action", 1)).create().startCommand(0, 1);
        String expected = main.getString(R.string.main_nav_rec_tip, before + 1);
        // The scan runs on real threads, so up to 10 s of real time is allowed.
        await(() -> expected.equals(tip.getText().toString()), 10000);
        assertEquals(expected, tip.getText().toString());
        video.delete();
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAndStopsTheStreamServer() throws Exception {
        MainActivity main = tv.open(MainActivity.class, new Intent());
        // Opening the home screen starts several services. The queue is drained until the intent
        // with action 23, which is then run by hand.
        Intent proxy = shadowOf(app).getNextStartedService();
        while (proxy.getIntExtra("action", 0) != 23) {
            proxy = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(BackgroundService.class, proxy).create().startCommand(0, 1);
        // Read by reflection, so renaming the field "server" in SmbServerManager breaks this test.
        HttpServer proxyServer = ReflectionHelpers.getField(SmbServerManager.getInstance(), "server");
        await(proxyServer::isRunning, 5000);
        assertTrue(proxyServer.isRunning());

        press(main, KEYCODE_BACK);
        assertEquals(main.getString(R.string.hint_exit_conf), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2100 ms passes the two-second window, so the next BACK counts as a first press again.
        // Only the third, pressed at once after it, exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        press(main, KEYCODE_BACK);
        assertFalse(main.isFinishing());
        press(main, KEYCODE_BACK);
        assertTrue(main.isFinishing());
        assertFalse(proxyServer.isRunning());
    }

    @Test
    public void menuOpensUpgradeWhoseOkDownloadsThenInstallsThenLaunchesXbTv() throws Exception {
        // Only the length of the saved file is compared, not its bytes.
        byte[] apk = new byte[50000];
        // Port 0 lets the system pick a free port, and the URL is built from the port actually
        // bound.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/xbtv.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/xbtv.apk";
        // commit writes synchronously, so the URL is in place before the activity reads its
        // config.
        app.getSharedPreferences("online_config", 0).edit().putString("upgrade_url", url).commit();
        MainActivity main = tv.open(MainActivity.class, new Intent());

        press(main, KEYCODE_MENU);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // MENU pressed on the popup itself closes it.
        press(menu.getContentView(), KEYCODE_MENU);
        assertFalse(menu.isShowing());

        Dialog upgrade = openUpgrade(main);
        assertEquals("v1.0", ((TextView) upgrade.findViewById(R.id.upgrade_version)).getText().toString());
        press(upgrade.getWindow().getDecorView(), KEYCODE_DPAD_CENTER);
        assertFalse(upgrade.isShowing());
        assertEquals(main.getString(R.string.download_started, main.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast());
        // The download runs on real threads. The server is stopped only after it finishes, or the
        // transfer would fail.
        await(() -> UpdateChecker.getInstance().hasUpdate(url), 10000);
        server.stop(0);
        File saved = new File(UpdateChecker.getInstance().getUpdateInfo(url).getPath());
        assertEquals(apk.length, saved.length());

        // The same dialog opened again, with the file now downloaded, must ask to install rather
        // than download again.
        press(openUpgrade(main).getWindow().getDecorView(), KEYCODE_DPAD_CENTER);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getPath(), install.getData().getPath());

        ComponentName xbTv = new ComponentName("com.obdevo.tv", "com.obdevo.tv.Home");
        // A launcher entry for this component lets the third OK find the installed app and start
        // it. Without the filter it would not resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(xbTv);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(xbTv, launcher);
        press(openUpgrade(main).getWindow().getDecorView(), KEYCODE_DPAD_CENTER);
        assertEquals(xbTv, shadowOf(app).getNextStartedActivity().getComponent());
        // That launch must be the only activity started by the third OK.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** MENU, then OK on the menu's only entry. */
    private Dialog openUpgrade(MainActivity main) {
        press(main, KEYCODE_MENU);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The entry must already hold focus for DPAD_CENTER to reach it.
        assertEquals(R.id.menu_btn_exit, menu.getContentView().findFocus().getId());
        press(menu.getContentView(), KEYCODE_DPAD_CENTER);
        assertFalse(menu.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog && dialog.isShowing());
        return dialog;
    }

    private static View focusBox(MainActivity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The focus box is expected as the last child of content, drawn above the layout. The
        // drawable check keeps a wrong view from passing.
        ImageView box = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.drawable.focus_box, shadowOf(box.getDrawable()).getCreatedFromResId());
        return box;
    }

    private static String centre(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Integer halving: a view at x 10 that is 101 wide gives a centre x of 60.
        return (at[0] + v.getWidth() / 2) + "," + (at[1] + v.getHeight() / 2);
    }

    interface Check {
        boolean done() throws Exception;
    }

    /** Runs the main looper on real time (background work is real) until done or ms have passed. */
    private static void await(Check check, long ms) throws Exception {
        // The check runs before each sleep, so one already true returns without idling. Timing out
        // does not fail here, so callers assert afterwards.
        for (long end = System.currentTimeMillis() + ms; !check.done() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            TvRemote.idle();
        }
    }
}
