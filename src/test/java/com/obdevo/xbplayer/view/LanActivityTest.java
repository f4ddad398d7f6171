package com.obdevo.xbplayer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.j256.ormlite.dao.Dao;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;
import com.obdevo.xbplayer.bean.smb.SmbUserBean;
import com.obdevo.xbplayer.bean.smb.SmbVideoBean;
import com.obdevo.xbplayer.business.event.IndexEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.business.smb.Samba;
import com.obdevo.xbplayer.business.smb.ScanStateManager;
import com.obdevo.xbplayer.business.smb.SmbDeviceManager;
import com.obdevo.xbplayer.business.smb.SmbManager;
import com.obdevo.xbplayer.business.smb.SmbVideoManager;
import com.obdevo.xbplayer.db.RemoteDatabaseHelper;
import com.obdevo.xbplayer.system.service.BackgroundService;
import com.obdevo.xbplayer.util.Preferences;
import com.obdevo.xbplayer.view.menu.FileBucket;
import com.obdevo.xbplayer.view.menu.MenuOption;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The LAN screens from Home's LAN tile, against the Samba of {@link Samba}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class LanActivityTest {
    /**
     * Samba serves on loopback, and every device address here is compared with this one.
     */
    private static final String IP = "127.0.0.1";
    private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;
    private GridView grid;

    @BeforeClass
    public static void startSamba() throws Exception {
        Samba.start();
    }

    @AfterClass
    public static void stopSamba() throws Exception {
        Samba.stop();
    }

    @Before
    public void forgetDevices() {
        RemoteDatabaseHelper db = RemoteDatabaseHelper.getInstance();
        db.clearDeviceTable();
        db.clearUserTable();
        db.clearVideoTable();
        db.clearVideoDeviceTable();
        // Credentials are emptied so a login from an earlier test does not carry over on the
        // shared connection.
        SmbManager.getInstance().getConnection(IP).setCredentials("", "", "");
    }

    @After
    public void pauseScreens() {
        // Every screen built here is paused, so none of them keeps taking posted events in later
        // tests.
        for (ActivityController<?> screen : shown) {
            screen.pause();
        }
    }

    @Test
    public void lanTileShowsSavedDevicesAndAddEntry() throws Exception {
        save("127.0.0.9", "nas", true);
        save(IP, IP, false);
        // The count waits for the two saved devices plus the add entry.
        openLan(3);
        // Each item reads "title subtitle checked enabled". The saved name "nas" shows as "NAS".
        // Only the device needing a password is checked, and only the add entry is enabled.
        assertEquals("NAS 127.0.0.9 true false|127.0.0.1 127.0.0.1 false false|Add device  false true", items());
    }

    @Test
    public void addDeviceChecksAddressThenOpensItsShares() throws Exception {
        openLan(1);
        Dialog add = click(grid, 0);
        // 256 is outside an address part's 0-255 range. The address is refused and the dialog
        // stays open.
        enter(add, R.id.add_device_ip, "127.0.0.256", R.id.unlock_ok_button);
        assertEquals("Invalid IP address", ShadowToast.getTextOfLatestToast());
        enter(add, R.id.add_device_ip, IP, R.id.unlock_ok_button);
        assertFalse(add.isShowing());
        SmbDeviceBean device = SmbDeviceManager.getInstance().findDevice(IP);
        // A device added by hand is named by its address, has type 1 and needs no password.
        assertEquals(IP + " 1 false", device.getDeviceName() + " " + device.getType() + " " + device.isNeedAuth());
        // IPC$ and the administrative share adm$ are left out.
        showsFiles(next(FileExplorerActivity.class), "priv|pub");

        enter(click(grid, 0), R.id.add_device_ip, IP, R.id.unlock_ok_button);
        assertEquals("This device is already added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rescanFromMenuSavesHostsThatAnswer() throws Exception {
        // The range covers three addresses, and only .1, where Samba runs, answers.
        Preferences.putString(SmbDeviceManager.SCAN_RANGE_KEY, "127.0.0.1-127.0.0.3");
        LanActivity lan = openLan(1);
        // Cleared so the service started by the rescan is the next one read.
        shadowOf(app).clearStartedServices();
        lan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ListView entries = menu.getContentView().findViewById(R.id.list_pop_item);
        entries.performItemClick(null, 0, 0);
        assertFalse(menu.isShowing());
        assertEquals(View.VISIBLE, lan.findViewById(R.id.loading_view).getVisibility());
        // The loading view hides the grid until the scan has saved what answered.
        waitFor(() -> grid.getCount() == 2 && grid.getVisibility() == View.VISIBLE);
        assertEquals("127.0.0.1 127.0.0.1 false false|Add device  false true", items());
        // A host found by scanning has type 0, unlike type 1 for one added by hand.
        assertEquals(0, SmbDeviceManager.getInstance().findDevice(IP).getType());
        assertNull(SmbDeviceManager.getInstance().findDevice("127.0.0.2"));
        // The rescan also starts BackgroundService action 8.
        assertEquals(8, shadowOf(app).getNextStartedService().getIntExtra("action", 0));
    }

    @Test
    public void deviceNeedingPasswordAsksUntilTheRightOne() throws Exception {
        save(IP, IP, true);
        openLan(2);
        Dialog login = click(grid, 0);
        ((EditText) login.findViewById(R.id.smb_login_user)).setText(Samba.USER);
        // The user name is already filled in, so only the password is wrong.
        enter(login, R.id.smb_login_password, "wrong", R.id.smb_login_ok);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
        // A failed login saves no user.
        assertEquals(0, userDao().countOf());

        enter(login, R.id.smb_login_password, Samba.PASSWORD, R.id.smb_login_ok);
        waitFor(() -> !login.isShowing());
        assertEquals(Samba.PASSWORD, userDao().queryForId(IP).getPassword());
        GridView files = showsFiles(next(FileExplorerActivity.class), "priv|pub");
        files.performItemClick(null, 0, 0);
        waitFor(() -> files(files).equals("p.mp4"));

        // Next time the saved user logs in by itself.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // No new login dialog appears: the latest is still the first one.
        assertEquals(login, ShadowDialog.getLatestDialog());
    }

    @Test
    public void guestShareBrowsesFoldersAndVideosBackToDeviceRoot() throws Exception {
        FileExplorerActivity explorer = openMovies();
        GridView files = explorer.findViewById(R.id.file_grid);
        explorer.onBackPressed();
        waitFor(() -> files(files).equals("Movies|top.avi"));
        // Back from the share root returns to the device's share list.
        explorer.onBackPressed();
        waitFor(() -> files(files).equals("priv|pub"));
        // The explorer stays open at the share list until one more Back.
        assertFalse(explorer.isFinishing());
        explorer.onBackPressed();
        assertTrue(explorer.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void smbVideoPlaysThroughLocalStreamServerUntilHomeExits() throws Exception {
        FileExplorerActivity explorer = openMovies();
        // Browsing the share has already started BackgroundService action 23.
        assertTrue(runServices().contains(23));
        ((GridView) explorer.findViewById(R.id.file_grid)).performItemClick(null, 1, 0);
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        PlaybackManager playback = PlaybackManager.getInstance();
        assertEquals(1, playback.getIndex());
        String url = playback.getPlaylist().get(0).getPlayUrl();
        // The smb path is played through the local HTTP address getOpenUrl gives.
        assertEquals(SmbManager.getInstance().getOpenUrl(Samba.MOVIES + Samba.VIDEO), url);
        URL video = new URL(url);
        assertEquals(IP, video.getHost());
        HttpURLConnection get = (HttpURLConnection) video.openConnection();
        assertEquals(200, get.getResponseCode());
        assertEquals("video/mp4", get.getContentType());
        byte[] body = read(get.getInputStream());
        assertEquals(Samba.VIDEO_SIZE, body.length);
        // (byte) 2999 is -73, because 2999 - 11 * 256 = 183.
        assertEquals((byte) 2999, body[2999]);

        // Only the second Back finishes home, and that exit stops the stream server.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        // A closed listening socket may take a moment to leave the kernel while its accept returns.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket(IP, video.getPort())) {
                // Up to 20 tries 50 ms apart, about one second.
                assertTrue("stream server still running", i < 20);
                Thread.sleep(50);
            } catch (IOException expected) {
                break;
            }
        }
    }

    @Test
    public void longPressRemovesDeviceWithItsUserAndVideos() throws Exception {
        save(IP, IP, true);
        save("127.0.0.9", "nas", false);
        SmbUserBean user = new SmbUserBean();
        user.setIp(IP);
        userDao().create(user);
        video(IP, Samba.MOVIES + "b.mkv");
        video("127.0.0.9", "smb://127.0.0.9/d/x.mkv");
        openLan(3);
        // The long press removes the first device at once, with no dialog to confirm.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        waitFor(() -> grid.getCount() == 2);
        assertEquals("NAS 127.0.0.9 false false|Add device  false true", items());
        assertEquals(0, userDao().countOf());
        // The other device's video is the only one left.
        assertEquals("smb://127.0.0.9/d/x.mkv", videoDao().queryForAll().get(0).getFilePath());
        assertEquals(1, videoDao().countOf());
    }

    @Test
    public void lanVideosScanIntoLibraryGroupsCountAndThumbnails() throws Exception {
        AppPreferences.setSmbEnabled(true);
        save(IP, IP, false);
        IndexRecorder recorder = new IndexRecorder();
        TaskPoster.register(recorder);
        startService(8);
        // The scan's IndexEvent 7 ends the wait.
        waitFor(() -> recorder.indexes.contains(7));
        TaskPoster.unregister(recorder);
        // 6 comes from the scan task itself.
        recorder.indexes.removeIf(index -> index == 6);
        // The distinct indexes, in the order first seen, must be exactly 5 then 7.
        assertEquals(List.of(5, 7), new ArrayList<Integer>(new LinkedHashSet<Integer>(recorder.indexes)));
        StringBuilder videos = new StringBuilder();
        for (FileInfo file : SmbVideoManager.getInstance().listAllVideos(MediaType.Video, SortOrder.name, null)) {
            videos.append(file.filePath).append('|');
        }
        // All three videos from both shares are listed in name order.
        assertEquals(Samba.MOVIES + Samba.VIDEO + "|" + Samba.MOVIES + "b.mkv|smb://127.0.0.1/pub/top.avi|", videos.toString());

        showHome();
        waitFor(() -> home.videoCountText.getText().toString().equals("3 videos on this device"));
        home.findViewById(R.id.category_video).performClick();
        VideoCategoryActivity category = next(VideoCategoryActivity.class);
        // Videos are grouped by their folder: Movies has two and pub one.
        waitFor(() -> category.items.size() == 2);
        FileBucket movies = category.items.get(0);
        assertEquals("Movies 2 pub 1", movies.name + " " + movies.items.size() + " "
                + category.items.get(1).name + " " + category.items.get(1).items.size());
        // These are the services started by the screens opened so far. Their work finds b.jpg as
        // b.mkv's thumbnail.
        runServices();
        String thumb = SmbManager.getInstance().getOpenUrl(Samba.MOVIES + "b.jpg");
        waitFor(() -> thumb.equals(ScanStateManager.getInstance().findThumbBean(Samba.MOVIES + "b.mkv").getThumbPath()));
    }

    /** Records the IndexEvents posted while it is registered. */
    public static class IndexRecorder {
        final List<Integer> indexes = new ArrayList<Integer>();

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(IndexEvent event) {
            indexes.add(event.getIndex());
        }
    }

    private void showHome() {
        home = show(MainActivity.class, null);
    }

    private LanActivity openLan(int items) throws Exception {
        showHome();
        home.findViewById(R.id.category_lan).performClick();
        LanActivity lan = next(LanActivity.class);
        grid = lan.findViewById(R.id.devices_view);
        waitFor(() -> grid.getCount() == items);
        return lan;
    }

    /** Home → LAN → the saved 127.0.0.1 → pub (a guest share: no prompt) → Movies. */
    private FileExplorerActivity openMovies() throws Exception {
        save(IP, IP, false);
        openLan(2);
        grid.performItemClick(null, 0, 0);
        FileExplorerActivity explorer = next(FileExplorerActivity.class);
        GridView files = showsFiles(explorer, "priv|pub");
        files.performItemClick(null, 1, 0);
        waitFor(() -> files(files).equals("Movies|top.avi"));
        files.performItemClick(null, 0, 0);
        // Non-video files are left out; b.jpg is the thumbnail of b.mkv.
        waitFor(() -> files(files).equals(Samba.VIDEO + "|b.mkv"));
        assertNull(ShadowDialog.getLatestDialog());
        return explorer;
    }

    private GridView showsFiles(FileExplorerActivity explorer, String names) throws Exception {
        GridView files = explorer.findViewById(R.id.file_grid);
        waitFor(() -> files(files).equals(names));
        return files;
    }

    private static String files(AdapterView<?> view) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < view.getCount(); i++) {
            names.append(i > 0 ? "|" : "").append(((FileInfo) view.getItemAtPosition(i)).fileName);
        }
        return names.toString();
    }

    private String items() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            MenuOption item = (MenuOption) grid.getItemAtPosition(i);
            text.append(i > 0 ? "|" : "").append(item.title + " " + item.subtitle + " " + item.checked + " " + item.enabled);
        }
        return text.toString();
    }

    /** Clicks a grid item, which opens a dialog. */
    private Dialog click(GridView view, int position) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performItemClick(null, position, 0);
        // Compared by identity, so a dialog shown earlier cannot end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog dialog, int field, String text, int button) {
        // Reset so the toast read afterwards is one this click produced, or null.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
    }

    private void save(String ip, String name, boolean needAuth) {
        SmbDeviceBean device = new SmbDeviceBean();
        device.setIp(ip);
        device.setDeviceName(name);
        device.setNeedAuth(needAuth);
        SmbDeviceManager.getInstance().saveDevice(device);
    }

    private void video(String ip, String path) throws Exception {
        SmbVideoBean video = new SmbVideoBean();
        video.setIp(ip);
        video.setFilePath(path);
        video.setFileName(path);
        video.setBucketName("d");
        videoDao().create(video);
    }

    private static Dao<SmbUserBean, String> userDao() throws Exception {
        return RemoteDatabaseHelper.getInstance().getDao(SmbUserBean.class);
    }

    private static Dao<SmbVideoBean, String> videoDao() throws Exception {
        return RemoteDatabaseHelper.getInstance().getDao(SmbVideoBean.class);
    }

    private <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Kept so pauseScreens can pause it after the test.
        shown.add(screen);
        return screen.get();
    }

    private <T extends Activity> T next(Class<T> type) {
        // This consumes the started intent and fails if it is for another screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    private void startService(int action) {
        Robolectric.buildService(BackgroundService.class, new Intent(app, BackgroundService.class)
                .putExtra("action", action)).create().startCommand(0, 1);
    }

    /**
     * Does the system's part for the services the app started, and waits for their work; returns
     * their actions.
     */
    private List<Integer> runServices() throws Exception {
        List<Integer> actions = new ArrayList<Integer>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Only BackgroundService intents are run. Any others are drained and dropped.
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(BackgroundService.class.getName())) {
                actions.add(intent.getIntExtra("action", 0));
                Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1);
            }
        }
        // The work runs on threads named BackgroundService. The wait lasts until none is alive.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().equals("BackgroundService")));
        return actions;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // 2000 rounds of 10 ms sleep fail after about 20 seconds. Each round also runs pending
        // main-looper tasks, so callbacks posted by background work are delivered.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 2000) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
