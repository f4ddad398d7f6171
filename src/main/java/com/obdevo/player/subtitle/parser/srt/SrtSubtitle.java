package com.obdevo.player.subtitle.parser.srt;

import com.obdevo.player.subtitle.api.Cue;
import com.obdevo.player.subtitle.util.BinarySearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Cues in start order; cues[i] shows from startTimesUs[i] until (not including) endTimesUs[i].
 * Cues may overlap, and then all of them show. The events are every start and end, ascending.
 */
final class SrtSubtitle implements com.obdevo.player.subtitle.api.Subtitle {

    private final Cue[] cues;
    private final long[] startTimesUs;
    private final long[] endTimesUs;
    private final long[] eventTimesUs;

    SrtSubtitle(Cue[] cues, long[] startTimesUs, long[] endTimesUs) {
        this.cues = cues;
        this.startTimesUs = startTimesUs;
        this.endTimesUs = endTimesUs;
        eventTimesUs = new long[startTimesUs.length * 2];
        System.arraycopy(startTimesUs, 0, eventTimesUs, 0, startTimesUs.length);
        System.arraycopy(endTimesUs, 0, eventTimesUs, startTimesUs.length, endTimesUs.length);
        Arrays.sort(eventTimesUs);
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = BinarySearch.ceilIndex(eventTimesUs, timeUs, false, false);
        return index < eventTimesUs.length ? index : -1;
    }

    @Override
    public int getEventTimeCount() {
        return eventTimesUs.length;
    }

    @Override
    public long getEventTime(int index) {
        return eventTimesUs[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // Only cues starting at or before timeUs can show: those before the first later start.
        int startedCount = BinarySearch.ceilIndex(startTimesUs, timeUs, false, false);
        List<Cue> showing = null;
        for (int i = 0; i < startedCount; i++) {
            if (endTimesUs[i] > timeUs) {
                if (showing == null) {
                    showing = new ArrayList<Cue>();
                }
                showing.add(cues[i]);
            }
        }
        return showing == null ? Collections.<Cue>emptyList() : showing;
    }
}
