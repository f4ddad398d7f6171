package com.obdevo.player.subtitle;

import android.os.Handler;
import android.os.Looper;

import com.obdevo.player.IjkVideoView;
import com.obdevo.player.subtitle.api.Cue;
import com.obdevo.player.subtitle.api.Subtitle;
import com.obdevo.player.subtitle.parser.OnSubtitleErrorListener;

import java.util.Collections;

/**
 * Loads a subtitle file in the background and shows on the SubtitleLayout the cues at the video
 * view's position. While playing it redraws at the next cue start or end (at least every second);
 * the video view calls refresh after starts, pauses, seeks and stops.
 */
public class SubtitleController implements SubtitleView {

    /** Longest wait between two redraws while playing. */
    private static final long MAX_REFRESH_DELAY_MS = 1000;

    private final SubtitleLayout layout;
    private final IjkVideoView videoView;
    private final OnSubtitleErrorListener errorListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SubtitleRefreshTask refreshTask = new SubtitleRefreshTask(this);
    private Subtitle subtitle;
    /** Counts setSubtitle calls, so a load that finishes after a newer choice is dropped. */
    private int loadId;

    public SubtitleController(SubtitleLayout layout, IjkVideoView videoView,
                              OnSubtitleErrorListener errorListener) {
        this.layout = layout;
        this.videoView = videoView;
        this.errorListener = errorListener;
    }

    @Override
    public void setSubtitle(String path) {
        // The id is bumped before the thread starts, so this load is the newest and any earlier
        // one is dropped on arrival.
        loadId++;
        // The old cues are cleared at once instead of staying up while the new file loads.
        subtitle = null;
        refresh();
        if (path != null) {
            new Thread(new SubtitleLoadTask(this, path, loadId), "subtitle-load").start();
        }
    }

    @Override
    public boolean isShowing() {
        return subtitle != null;
    }

    /**
     * Shows the cues at the current position; nothing while no video is in playback.
     */
    public void refresh() {
        // Drops any pending redraw, so only one is ever scheduled.
        handler.removeCallbacks(refreshTask);
        if (subtitle == null || !videoView.isInPlaybackState()) {
            layout.setCues(Collections.<Cue>emptyList());
            return;
        }
        // Cue times are in microseconds: 2500 ms becomes 2500000 µs.
        long positionUs = videoView.getCurrentPosition() * 1000L;
        layout.setCues(subtitle.getCues(positionUs));
        // When not playing nothing is scheduled; the video view's next refresh call redraws.
        if (videoView.isPlaying()) {
            long delayMs = MAX_REFRESH_DELAY_MS;
            int next = subtitle.getNextEventTimeIndex(positionUs);
            // -1: no later cue event, so the redraw waits the full second.
            if (next != -1) {
                // One ms late, so the position has reached the event when it runs.
                delayMs = Math.min(delayMs, (subtitle.getEventTime(next) - positionUs) / 1000 + 1);
            }
            handler.postDelayed(refreshTask, delayMs);
        }
    }

    /**
     * Takes the result of load id on the main thread: the subtitle, or null after a failure.
     */
    final void onSubtitleLoaded(int id, Subtitle loaded, boolean parseError) {
        // Results of an older setSubtitle call are dropped.
        if (id != loadId) {
            return;
        }
        if (loaded != null) {
            subtitle = loaded;
            refresh();
        } else if (parseError && errorListener != null) {
            errorListener.onSubtitleError();
        }
    }
}
