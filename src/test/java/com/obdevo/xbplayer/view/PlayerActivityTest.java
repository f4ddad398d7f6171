package com.obdevo.xbplayer.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdevo.player.IjkVideoView;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.bean.VideoBean;
import com.obdevo.xbplayer.bean.VideoHistory;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.view.dialog.UpgradeDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** PlayerActivity as the user drives it, over ShadowMediaPlayer media registered here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class PlayerActivityTest {

    /**
     * Keyed by path. LinkedHashMap keeps insertion order, so the provider tries entries in the
     * order they were registered.
     */
    final Map<String, MediaInfo> media = new LinkedHashMap<>();
    /** Each path the player opened, with "/hw" or "/sw" for the decoder asked for. */
    final List<String> opened = new ArrayList<>();
    /** The platform player under the latest IjkMediaPlayer. */
    ShadowMediaPlayer player;
    Application app;
    PlayerActivity a;
    ActivityController<PlayerActivity> c;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reset before each test: the decoder tests expect play mode on at the start, and the
        // history queue belongs to a singleton.
        AppPreferences.setPlayModeEnabled(true);
        PlaybackManager.getInstance().getHistoryQueue().clear();
        // Keeps the newest shadow, so player always refers to the most recently created platform
        // player.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            for (Map.Entry<String, MediaInfo> e : media.entrySet()) {
                if (DataSource.toDataSource(e.getKey()).equals(ds)) {
                    // Records the decoder setting at the moment of opening. The switch and error
                    // tests depend on this.
                    opened.add(e.getKey() + (IjkVideoView.getSettings(app).isHardwareDecode() ? "/hw" : "/sw"));
                    return e.getValue();
                }
            }
            return null;
        });
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Sets a playlist of videos /sdcard/v0.mp4.. of the given durations (ms), as a video card does. */
    List<VideoBean> playlist(int index, int... durations) {
        List<VideoBean> list = new ArrayList<>();
        for (int i = 0; i < durations.length; i++) {
            // Each video is 100 ms of preparation plus its given duration.
            media.put("/sdcard/v" + i + ".mp4", new MediaInfo(durations[i], 100));
            VideoBean v = new VideoBean();
            v.setTitle("Video " + i);
            v.setPlayUrl("/sdcard/v" + i + ".mp4");
            list.add(v);
        }
        PlaybackManager.getInstance().setPlaylist(index, list);
        return list;
    }

    void open(Intent intent) {
        c = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        a = c.get();
    }

    void open() {
        open(new Intent(app, PlayerActivity.class));
    }

    int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A remote key; an arrow nobody takes moves the focus, as the window does on the device. */
    void key(int keyCode) {
        boolean arrow = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        // The DOWN event goes first. Focus moves only if no view handled an arrow. With no focused
        // view, or nothing in that direction, this throws NullPointerException.
        if (!a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && arrow) {
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
            a.getWindow().getDecorView().findFocus().focusSearch(direction).requestFocus(direction);
        }
        // UP is always sent, for handlers that act on release. 10 ms of idling then runs the work
        // they posted.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(10);
    }

    VideoHistory history(String url) {
        for (VideoHistory h : PlaybackManager.getInstance().getHistoryQueue()) {
            if (h.videoSource.equals(url)) {
                return h;
            }
        }
        return null;
    }

    @Test
    public void playsPlaylistFromChosenIndex() {
        playlist(1, 60000, 60000, 60000);
        open();
        assertEquals(View.VISIBLE, visibility(R.id.player_pause_panel));
        assertEquals(0x7f0200f4, shadowOf(((ImageView) a.findViewById(R.id.playpause)).getDrawable()).getCreatedFromResId());
        assertEquals("Video 1", text(R.id.title));
        a.mediaController.show();
        // 300 ms covers the 100 ms preparation. Starting playback must hide both the pause panel
        // and the controller.
        idle(300);
        assertEquals(Arrays.asList("/sdcard/v1.mp4/hw"), opened);
        assertTrue(a.videoView.isPlaying());
        assertEquals(View.GONE, visibility(R.id.player_pause_panel));
        assertEquals(View.GONE, a.mediaController.getVisibility());
    }

    @Test
    public void viewIntentPlaysUriAndNewIntentReplacesIt() {
        media.put("http://127.0.0.1:8080/a b.mp4?x=1", new MediaInfo(60000, 100));
        media.put("/sdcard/b.mp4", new MediaInfo(60000, 100));
        // The space is percent-encoded. The player must decode it, since the registered media key
        // holds a literal space.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/a%20b.mp4?x=1"));
        assertEquals(PlayerActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Intent file = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/b.mp4"), "video/mp4");
        assertEquals(PlayerActivity.class.getName(),
                app.getPackageManager().resolveActivity(file, 0).activityInfo.name);
        // The manifest offers only http and file.
        assertNull(app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("https://127.0.0.1/clip.mp4"), "video/mp4"), 0));
        open(view);
        idle(300);
        assertEquals("http://127.0.0.1:8080/a b.mp4?x=1", PlaybackManager.getInstance().getPlayUrl());
        assertTrue(a.videoView.isPlaying());

        // A new intent stops the current video at once and titles the new one from its file name.
        // The playlist becomes that single file.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/b.mp4")));
        assertFalse(a.videoView.isPlaying());
        assertEquals("b.mp4", text(R.id.title));
        idle(300);
        assertEquals("/sdcard/b.mp4/hw", opened.get(opened.size() - 1));
        assertEquals(1, PlaybackManager.getInstance().getPlaylist().size());
        assertTrue(a.videoView.isPlaying());

        // Another app names the player: a secure link, its scheme in capitals, plays whole.
        media.put("https://127.0.0.1:8080/c.mp4", new MediaInfo(60000, 100));
        // setClass makes the intent explicit, so the manifest filter is bypassed and https reaches
        // the player. The scheme is lowercased before playing.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("HTTPS://127.0.0.1:8080/c.mp4")).setClass(app, PlayerActivity.class));
        idle(300);
        assertEquals("https://127.0.0.1:8080/c.mp4/hw", opened.get(opened.size() - 1));
        assertTrue(a.videoView.isPlaying());
    }

    @Test
    public void resumeAsksUpTo95PercentAndContinuesOrRestarts() {
        playlist(0, 100000);
        // 95% of a 100000 ms video asks whether to resume. 96%, below, starts from 0 with no
        // question.
        PlaybackManager.getInstance().saveProgress(95000, 100000);
        open();
        assertEquals(View.VISIBLE, visibility(R.id.recovery_y));
        assertEquals(0x7f0200ef, shadowOf(((ImageView) a.findViewById(R.id.playpause)).getDrawable()).getCreatedFromResId());
        assertEquals(a.getString(0x7f0600fe) + 95 + a.getString(0x7f0600ff), text(R.id.seekTxt));
        assertTrue(a.findViewById(R.id.recovery_right).isFocused());
        // Nothing is opened while the question is waiting.
        assertTrue(opened.isEmpty());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(300);
        assertEquals(95000, a.videoView.getCurrentPosition(), 300);
        c.pause().stop().destroy();

        PlaybackManager.getInstance().saveProgress(50000, 100000);
        open();
        // LEFT moves to the restart choice, which plays from 0. After 300 ms idle and 100 ms
        // preparing, the position is near 200.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(a.findViewById(R.id.recovery_left).isFocused());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(300);
        assertEquals(200, a.videoView.getCurrentPosition(), 200);
        c.pause().stop().destroy();

        PlaybackManager.getInstance().saveProgress(96000, 100000);
        open();
        assertEquals(View.GONE, visibility(R.id.recovery_y));
        idle(300);
        assertEquals(200, a.videoView.getCurrentPosition(), 200);
    }

    @Test
    public void completionPlaysNextAndTheLastClosesTheScreen() {
        playlist(0, 1000, 1000);
        open();
        // 100 ms preparing plus 1000 ms playing ends the first video within 1300 ms. It is stored
        // at progress 100 and index moves to 1.
        idle(1300);
        assertEquals(100, history("/sdcard/v0.mp4").progress);
        assertEquals(1, PlaybackManager.getInstance().getIndex());
        assertEquals("/sdcard/v1.mp4/hw", opened.get(1));
        assertTrue(a.videoView.isPlaying());
        assertFalse(a.isFinishing());
        // The second video ends in this window too. With no next item, the screen finishes.
        idle(1200);
        assertTrue(a.isFinishing());
    }

    @Test
    public void errorSwitchesToSoftwareThenPlaysNextThenShowsErrorPanel() {
        playlist(0, 60000, 60000);
        for (MediaInfo info : media.values()) {
            // Each open fails 500 ms in. Each file is tried with hardware, then software, then the
            // next file follows, and the last failure shows the error panel.
            info.scheduleErrorAtOffset(500, 1, 0);
        }
        open();
        // Four opens at 100 ms preparation plus 500 ms each take about 2400 ms, inside 3000.
        idle(3000);
        assertEquals(Arrays.asList("/sdcard/v0.mp4/hw", "/sdcard/v0.mp4/sw", "/sdcard/v1.mp4/hw",
                "/sdcard/v1.mp4/sw"), opened);
        assertNotNull(history("/sdcard/v0.mp4"));
        // The software retry after an error leaves the stored play mode setting unchanged.
        assertTrue(AppPreferences.isPlayModeEnabled());
        assertEquals(View.VISIBLE, visibility(R.id.error_panel));
        assertEquals(View.GONE, visibility(R.id.player_pause_panel));
    }

    @Test
    public void bufferingShowsTheSpinner() {
        playlist(0, 60000);
        open();
        idle(1000);
        player.invokeInfoListener(701, 0);
        assertEquals(View.VISIBLE, visibility(R.id.prs));
        player.invokeInfoListener(702, 0);
        assertEquals(View.GONE, visibility(R.id.prs));
    }

    @Test
    public void episodeBarShowsThePlaylistAndPlaysTheClickedItem() {
        playlist(1, 60000, 60000, 60000);
        open();
        idle(300);
        // DOWN shows the controller with the episode bar, focus on the item now playing, and only
        // that item marked.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        RecyclerView list = a.findViewById(R.id.player_recyclerview);
        assertEquals(View.VISIBLE, a.mediaController.getVisibility());
        assertEquals(3, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.thumbnail_icon).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.thumbnail_icon).getVisibility());
        assertTrue(list.getChildAt(1).isFocused());
        assertEquals(a.getString(R.string.info_playing) + "Video 1", a.infoText.getText().toString());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(a.getString(R.string.info_playing) + "Video 2", a.infoText.getText().toString());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(300);
        assertEquals("/sdcard/v2.mp4/hw", opened.get(opened.size() - 1));
        assertEquals(2, PlaybackManager.getInstance().getIndex());

        // UP from the bar hides just the bar. BACK then hides the controller without leaving the
        // screen.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, a.mediaController.getVisibility());
        assertFalse(list.isShown());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, a.mediaController.getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void menuSwitchesDecoderCyclesAspectAndOpensUpgrade() {
        playlist(0, 60000);
        open();
        // 100 ms preparing plus 5000 ms playing leaves the position near 5000.
        idle(5100);
        key(KeyEvent.KEYCODE_MENU);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View menu = pop.getContentView();
        assertEquals(a.getString(R.string.player_keep_on), ((TextView) menu.findViewById(R.id.player_menu_title_keep)).getText());
        // Switching turns play mode off, saves the position, reopens with software decoding and
        // resumes near 5000.
        menu.findViewById(R.id.player_menu_btn_switch).performClick();
        assertFalse(pop.isShowing());
        assertFalse(AppPreferences.isPlayModeEnabled());
        assertEquals(5000, history("/sdcard/v0.mp4").lastPos, 200);
        idle(300);
        assertEquals("/sdcard/v0.mp4/sw", opened.get(1));
        assertEquals(5000, a.videoView.getCurrentPosition(), 300);

        key(KeyEvent.KEYCODE_MENU);
        menu = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(a.getString(R.string.player_keep_off), ((TextView) menu.findViewById(R.id.player_menu_title_keep)).getText());
        TextView aspect = menu.findViewById(R.id.player_menu_status_address);
        String before = aspect.getText().toString();
        // Each press cycles the aspect. The label must match the view's text and differ from
        // before.
        menu.findViewById(R.id.player_menu_btn_refresh).performClick();
        assertEquals(a.videoView.getAspectText(), aspect.getText().toString());
        assertNotEquals(before, aspect.getText().toString());
        menu.findViewById(R.id.menu_btn_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog && dialog.isShowing());
    }

    @Test
    public void pauseSavesAndResumeReplaysUnlessPlayingInBackground() {
        playlist(0, 60000);
        open();
        idle(5100);
        // Stopping saves the position and releases the player. Resuming reopens it: 5000 plus (300
        // idle − 100 preparing) gives about 5200.
        c.pause().stop();
        assertEquals(5000, history("/sdcard/v0.mp4").lastPos, 200);
        assertFalse(a.videoView.isInPlaybackState());
        c.restart().resume();
        idle(300);
        assertTrue(a.videoView.isPlaying());
        assertEquals(5200, a.videoView.getCurrentPosition(), 300);

        // With background play on, stopping keeps playback going. Destroy must still release the
        // player.
        app.getSharedPreferences("player_settings", 0).edit().putBoolean("background_play", true).commit();
        c.pause().stop();
        assertTrue(a.videoView.isPlaying());
        c.restart().resume();
        a.onBackPressed();
        c.pause().stop().destroy();
        assertFalse(a.videoView.isInPlaybackState());
    }

    @Test
    public void sourceVideoPlaysTheResolvedUrl() throws Exception {
        // Holds every response until released, so the first resolve is still pending while the
        // second episode is chosen.
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", ex -> {
            try {
                // After 10 s it answers anyway, so no server thread waits longer than that.
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // answer at once
            }
            // A query "id=resolved" loses its first three characters, giving
            // "/sdcard/resolved.mp4".
            byte[] body = ("<video><url>/sdcard/" + ex.getRequestURI().getQuery().substring(3)
                    + ".mp4</url></video>").getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        try {
            String base = "http://127.0.0.1:" + site.getAddress().getPort() + "/v?id=";
            // commit writes before the player opens, so the resolve uses this base URL.
            app.getSharedPreferences("online_config", 0).edit().putString("youku_url", base).commit();
            List<VideoBean> list = playlist(0, 60000, 60000);
            // This source, with the vid, makes the first video resolve through the configured base
            // URL instead of playing its play URL.
            list.get(0).setVideoSource("youku");
            list.get(0).setVid("resolved");
            media.put("/sdcard/resolved.mp4", new MediaInfo(60000, 100));
            open();
            // While the first resolve is pending, the user picks the second episode: it plays.
            key(KeyEvent.KEYCODE_DPAD_DOWN);
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            idle(300);
            assertEquals(Arrays.asList("/sdcard/v1.mp4/hw"), opened);
            // From here the server answers every request at once.
            answer.countDown();

            // The first episode again: its resolved URL plays, not its page URL.
            key(KeyEvent.KEYCODE_DPAD_DOWN);
            key(KeyEvent.KEYCODE_DPAD_LEFT);
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            // The pause panel stays up while the URL is being resolved.
            assertEquals(View.VISIBLE, visibility(R.id.player_pause_panel));
            // The fetch runs on a real thread. This polls up to 2 s until a second open is
            // recorded.
            for (int i = 0; i < 200 && opened.size() < 2; i++) {
                Thread.sleep(10);
                idle(10);
            }
            idle(300);
            assertEquals(Arrays.asList("/sdcard/v1.mp4/hw", "/sdcard/resolved.mp4/hw"), opened);
            assertTrue(a.videoView.isPlaying());
        } finally {
            // Stopped in finally, so a failed assert does not leave the port bound.
            site.stop(0);
        }
    }
}
