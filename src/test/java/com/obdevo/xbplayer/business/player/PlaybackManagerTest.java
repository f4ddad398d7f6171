package com.obdevo.xbplayer.business.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.obdevo.xbplayer.bean.VideoBean;
import com.obdevo.xbplayer.bean.VideoHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackManagerTest {

    @Test
    public void historyKeepsTheLatestTwentyUrlsOnceEachInItsFile() throws Exception {
        PlaybackManager pm = PlaybackManager.getInstance();
        // The history is shared singleton state; it is cleared so only this test's entries count.
        pm.getHistoryQueue().clear();
        List<VideoBean> list = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            VideoBean v = new VideoBean();
            v.setPlayUrl("/sdcard/v" + i + ".mp4");
            list.add(v);
        }
        // 22 URLs played once each; the history keeps 20, so v0 and v1 drop out.
        for (int i = 0; i < 22; i++) {
            pm.setPlaylist(i, list);
            pm.saveProgress(1000, 100000);
        }
        // Replaying v5 moves it to the end instead of adding a second entry.
        pm.setPlaylist(5, list);
        pm.saveProgress(7000, 100000);

        List<String> expected = new ArrayList<>();
        for (int i = 2; i < 22; i++) {
            if (i != 5) {
                expected.add("/sdcard/v" + i + ".mp4");
            }
        }
        expected.add("/sdcard/v5.mp4");
        assertEquals(expected, urls(pm.getHistoryQueue().toArray(new VideoHistory[0])));
        assertEquals(7000, pm.getLastPos());
        // 7000 of 100000 ms is 7 percent.
        assertEquals(7, pm.getProgress());

        File file = RuntimeEnvironment.getApplication().getFileStreamPath("video_history");
        List<String> saved = null;
        // The file is written asynchronously; it is reread up to 300 times, 10 ms apart, until it
        // matches.
        for (int i = 0; i < 300 && !expected.equals(saved); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A file that is missing or half written fails to parse; that attempt is skipped
                // and retried.
                saved = urls(new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"), VideoHistory[].class));
            } catch (Exception e) {
                // not written yet, or being written
            }
        }
        assertEquals(expected, saved);
    }

    static List<String> urls(VideoHistory[] entries) {
        List<String> urls = new ArrayList<>();
        for (VideoHistory h : entries) {
            urls.add(h.videoSource);
        }
        return urls;
    }
}
