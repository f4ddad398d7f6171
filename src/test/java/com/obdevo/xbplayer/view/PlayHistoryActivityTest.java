package com.obdevo.xbplayer.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.bean.VideoHistory;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.view.component.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Queue;

/**
 * Uses the same 960x540 dp landscape xhdpi screen as the other activity tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class PlayHistoryActivityTest {

    @Test
    public void historyIsGroupedByDayAndAClickPlaysThatDayFromThatEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long today = FileNameUtils.getTodayStart();
        long yesterday = FileNameUtils.getYesterdayStart();
        Queue<VideoHistory> history = PlaybackManager.getInstance().getHistoryQueue();
        // The history queue belongs to a singleton shared by all tests, so it is emptied first.
        history.clear();
        // Added out of time order: two entries today, one yesterday, and one 5 s before yesterday
        // began. The activity has to sort and group them into three day rows.
        history.add(new VideoHistory("/sdcard/old.mp4", 1000, "Old", 10, yesterday - 5000, "/sdcard/old.jpg"));
        history.add(new VideoHistory("/sdcard/t1.mp4", 2000, "T1", 20, today + 1000, "/sdcard/t1.jpg"));
        history.add(new VideoHistory("/sdcard/y.mp4", 3000, "Y", 30, yesterday + 1000, "/sdcard/y.jpg"));
        history.add(new VideoHistory("/sdcard/t2.mp4", 4000, "T2", 40, today + 2000, "/sdcard/t2.jpg"));

        PlayHistoryActivity a = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.history_content);
        // Rows are filled asynchronously. This polls up to 300 rounds of 10 ms of real and looper
        // time until three rows exist.
        for (int i = 0; i < 300 && rows.getChildCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A day older than yesterday is titled by its date in the default time zone.
        String[] names = {"Today", "Yesterday", new SimpleDateFormat("yyyy-MM-dd").format(new Date(yesterday - 5000))};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        HorizontalListView todayRow = (HorizontalListView) rows.getChildAt(0);
        assertEquals(2, todayRow.getContentViews().size());
        // Newest comes first within a day: T2 (today + 2000) is at 0 and T1 (today + 1000) at 1.
        // Focusing an entry shows its title in empty_view.
        todayRow.getContentViews().get(1).requestFocus();
        assertEquals("T1", ((TextView) a.findViewById(R.id.empty_view)).getText().toString());

        todayRow.getContentViews().get(1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        PlaybackManager pm = PlaybackManager.getInstance();
        // The playlist is only the clicked day, newest first. Index 1 is therefore T1, the clicked
        // entry.
        assertEquals(2, pm.getPlaylist().size());
        assertEquals("/sdcard/t2.mp4", pm.getPlaylist().get(0).getPlayUrl());
        assertEquals("/sdcard/t1.jpg", pm.getPlaylist().get(1).getVideoImgUrl());

        // 60 s long with 100 ms of preparation, so the player can open t1.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/t1.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 100));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        assertEquals("T1", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertTrue(player.findViewById(R.id.recovery_right).isFocused());
        player.findViewById(R.id.recovery_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(player.videoView.isPlaying());
        // The saved position is 2000 ms. After 300 ms idle minus 100 ms preparing, playback is
        // near 2200, within ±200.
        assertEquals(2200, player.videoView.getCurrentPosition(), 200);
    }
}
