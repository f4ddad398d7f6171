package com.obdevo.xbplayer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.player.PlaylistItem;
import com.obdevo.xbplayer.business.player.SubtitleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Subtitles on the player screen, opened the way another app opens a local video: found beside
 * the video, shown in step with playback, switched from the player menu's chooser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class PlayerSubtitleTest {

    /**
     * Each test gets a fresh folder. The video and its subtitles sit side by side in it, which is
     * where the player looks for a matching subtitle.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayerActivity activity;
    private TextView subtitle;

    /**
     * Writes the text in the given charset, so a test can put GBK bytes on disk as well as UTF-8.
     */
    private File file(String name, String text, String charset) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(charset));
        }
        return file;
    }

    /**
     * One cue from 0 to 60 s. That covers the whole 60000 ms registered in start(), so the text
     * shows at any playback position.
     */
    private static String srt(String text) {
        return "1\n00:00:00,000 --> 00:01:00,000\n" + text + "\n";
    }

    /** Runs the main looper until the background loads have done what is waited for. */
    private static void until(BooleanSupplier done) throws Exception {
        // At most 2000 rounds of 5 ms, about 10 s of wall time. The sleep lets background threads
        // run, and idle runs what they posted to the main looper.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails the test instead of falling through.
        assertTrue(done.getAsBoolean());
    }

    private static void play(long ms) {
        // Moves the main looper's clock forward by ms. The shadow player's position follows it,
        // which the timed asserts rely on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void start() {
        // The video file is never written. MediaInfo registered for its path (60000 ms long, 0 ms
        // to prepare) is what lets the shadow player open it.
        File video = new File(folder.getRoot(), "movie.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Opened with ACTION_VIEW on a file Uri, as another app would hand over a local video.
        activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(video))).setup().get();
        // The subtitle view is taken to be the first child of subtitles_layout.
        subtitle = (TextView) ((ViewGroup) activity.findViewById(R.id.subtitles_layout)).getChildAt(0);
    }

    private String shown() {
        // Hidden text counts as "", so "nothing shown" holds whether the view is hidden or just
        // empty.
        return subtitle.getVisibility() == View.VISIBLE ? subtitle.getText().toString() : "";
    }

    private void show(File file) throws Exception {
        // Loading happens off the main thread; the test waits until the manager reports showing.
        SubtitleManager.getInstance().showSubtitle(file.getPath());
        until(() -> SubtitleManager.getInstance().isShowing());
    }

    private void key(int keyCode) {
        // A full press: the up follows the down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** MENU, check the subtitle status, then the subtitle entry: the chooser once it lists. */
    private ListView chooser(String status) throws Exception {
        key(KeyEvent.KEYCODE_MENU);
        // The player menu is the latest popup window the application has shown.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(status, ((TextView) menu.findViewById(R.id.player_menu_status_subtitle)).getText());
        menu.findViewById(R.id.placeholder_menu_btn_devices).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_play_list);
        // Three rows: "No subtitle" plus the two subtitle files that every caller has written into
        // the folder.
        until(() -> list.getChildCount() == 3);
        return list;
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_dialog_pd)).getText().toString();
    }

    private static int rowOf(ListView list, String name) {
        // Starts at 1 to skip "No subtitle". Rows read "i. name" with i equal to the position; the
        // order of the files is not assumed.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (row(list, i).equals(i + ". " + name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void autoLoadedSubtitleFollowsPlaybackAndSeeks() throws Exception {
        // Cues at 1–3 s, 5–7 s and 15–17 s.
        file("movie.srt", "1\n00:00:01,000 --> 00:00:03,000\nHello\n\n2\n00:00:05,000 --> 00:00:07,000\n"
                + "World\n\n3\n00:00:15,000 --> 00:00:17,000\nLater\n", "UTF-8");
        // Its name does not match the video, so only movie.srt is loaded on its own.
        file("other.srt", srt("Other"), "UTF-8");
        start();
        until(() -> SubtitleManager.getInstance().isShowing());
        // At 0 ms playback is before the first cue.
        assertEquals("", shown());
        play(1500);
        assertEquals("Hello", shown());
        // 3.5 s is past the end of Hello at 3 s.
        play(2000);
        assertEquals("", shown());
        // 5.5 s falls inside World.
        play(2000);
        assertEquals("World", shown());
        // From 5.5 s, a forward seek lands in 15–17 s only for a step of about 9.4 to 11.4 s. The
        // backward seek must come back into 5–7 s.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        play(100);
        assertEquals("Later", shown());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        play(100);
        assertEquals("World", shown());
    }

    @Test
    public void chooserListsMarksAndSwitches() throws Exception {
        file("movie.srt", srt("Movie"), "UTF-8");
        file("other.srt", srt("Other"), "UTF-8");
        start();
        until(() -> SubtitleManager.getInstance().isShowing());
        // The single cue covers all of playback, so it shows as soon as loading ends.
        assertEquals("Movie", shown());

        // The menu reads "On" while a subtitle shows.
        ListView list = chooser("On");
        assertEquals("0. No subtitle", row(list, 0));
        int movie = rowOf(list, "movie.srt");
        int other = rowOf(list, "other.srt");
        // The file now showing is the one marked selected.
        assertTrue(((PlaylistItem) list.getItemAtPosition(movie)).selected);
        assertFalse(((PlaylistItem) list.getItemAtPosition(other)).selected);
        // Picking a row loads that file, again in the background.
        list.performItemClick(list.getChildAt(other), other, other);
        until(() -> SubtitleManager.getInstance().isShowing());
        assertEquals("Other", shown());

        list = chooser("On");
        // Row 0 switches subtitles off. One idle is enough; there is no load to wait for.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shown());
        // Status reads "Off", and the chooser still lists all three rows.
        chooser("Off");
    }

    @Test
    public void utf8AndGbkFilesShowTheirText() throws Exception {
        start();
        // Non-ASCII text, so its GBK bytes differ from its UTF-8 bytes. Both files must decode to
        // this same string.
        String chinese = "\u4f60\u597d\uff0c\u4e16\u754c\u3002\u8fd9\u662f\u4e2d\u6587\u5b57\u5e55\u3002";
        show(file("utf8.srt", srt(chinese), "UTF-8"));
        assertEquals(chinese, shown());
        // No charset is passed in; the manager has to work out GBK by itself.
        show(file("gbk.srt", srt(chinese), "GBK"));
        assertEquals(chinese, shown());
    }

    @Test
    public void badFilesToastAndShowNothing() throws Exception {
        start();
        // A good file is shown first, so a failed load must also drop what was already showing.
        show(file("good.srt", srt("Good"), "UTF-8"));
        // No timing line: nothing parses. A Dialogue line short of fields fails the SSA parse.
        for (File bad : new File[] {file("bad.srt", "no cues here\n", "UTF-8"),
                file("bad.ass", "[Events]\nDialogue: 0,0:00:00.00,0:01:00.00\n", "UTF-8")}) {
            // Reset so the wait sees only the toast for this file.
            ShadowToast.reset();
            SubtitleManager.getInstance().showSubtitle(bad.getPath());
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.toast_subtitle_format_error),
                    ShadowToast.getTextOfLatestToast());
            // After a failed load nothing shows, not even good.srt.
            assertFalse(SubtitleManager.getInstance().isShowing());
            assertEquals("", shown());
        }
    }

    @Test
    public void assDialogueShowsInStep() throws Exception {
        start();
        // Text is the last Format field, so the comma in "Hi, there" stays part of the text.
        show(file("movie.ass", "[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, "
                + "MarginV, Effect, Text\nDialogue: 0,0:00:01.00,0:00:02.00,Default,,0,0,0,,Hi, there\n", "UTF-8"));
        assertEquals("", shown());
        // 1.5 s lies inside 1.00–2.00 s; 2.5 s lies after it.
        play(1500);
        assertEquals("Hi, there", shown());
        play(1000);
        assertEquals("", shown());
    }
}
