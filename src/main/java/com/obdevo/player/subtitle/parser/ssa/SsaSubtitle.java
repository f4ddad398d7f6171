package com.obdevo.player.subtitle.parser.ssa;

import com.obdevo.player.subtitle.api.Cue;
import com.obdevo.player.subtitle.api.Subtitle;
import com.obdevo.player.subtitle.util.Assertions;
import com.obdevo.player.subtitle.util.BinarySearch;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * cueTimesUs[2i] is the start and cueTimesUs[2i+1] is the end of cues[i]. Its length is twice the
 * cue count. The cues are kept in start order, and a cue's end past the next cue's start is cut
 * there, so the times ascend for the binary searches.
 */
public final class SsaSubtitle implements Subtitle {

    private final long startTimeUs;

    private final Cue[] cues;
    private final long[] cueTimesUs;

    /**
     * @param startTimeUs The start time of the subtitle.
     * @param cues The cues in the subtitle.
     * @param cueTimesUs The cue times, in microseconds.
     */
    public SsaSubtitle(long startTimeUs, Cue[] cues, long[] cueTimesUs) {
        this.startTimeUs = startTimeUs;
        Integer[] order = new Integer[cues.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Long.compare(cueTimesUs[2 * a], cueTimesUs[2 * b]);
            }
        });
        this.cues = new Cue[cues.length];
        this.cueTimesUs = new long[cueTimesUs.length];
        for (int i = 0; i < order.length; i++) {
            this.cues[i] = cues[order[i]];
            this.cueTimesUs[2 * i] = cueTimesUs[2 * order[i]];
            this.cueTimesUs[2 * i + 1] = i + 1 < order.length
                    ? Math.min(cueTimesUs[2 * order[i] + 1], cueTimesUs[2 * order[i + 1]])
                    : cueTimesUs[2 * order[i] + 1];
        }
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = BinarySearch.ceilIndex(cueTimesUs, timeUs, false, false);
        // Returns -1 once timeUs is at or past the last event.
        return index < cueTimesUs.length ? index : -1;
    }

    @Override
    public int getEventTimeCount() {
        return cueTimesUs.length;
    }

    @Override
    public long getEventTime(int index) {
        // Assertions are no-ops, so a bad index fails at the array access instead.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < cueTimesUs.length);
        return cueTimesUs[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // Even indexes are starts. With times [1s, 3s, 5s, 7s], 2s gives index 0 and cues[0],
        // while 4s gives index 1 (an end) and nothing.
        int index = BinarySearch.floorIndex(cueTimesUs, timeUs, true, false);
        if (index == -1 || index % 2 == 1) {
            // timeUs is earlier than the start of the first cue, or we have an end time rather
            // than a start time.
            return Collections.emptyList();
        }
        // Only one cue is ever returned for a given time.
        Cue cue = cues[index / 2];
        return Collections.singletonList(cue);
    }
}
