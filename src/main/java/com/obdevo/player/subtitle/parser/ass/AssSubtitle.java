package com.obdevo.player.subtitle.parser.ass;

import com.obdevo.player.subtitle.api.Cue;
import com.obdevo.player.subtitle.api.Subtitle;
import com.obdevo.player.subtitle.util.Assertions;
import com.obdevo.player.subtitle.util.BinarySearch;

import java.util.Collections;
import java.util.List;

/**
 * eventTimesUs holds start/end pairs, with cues[i] at 2i and 2i+1. The pairs must be in ascending
 * order for the binary searches.
 */
final class AssSubtitle implements Subtitle {

    private final long startTimeUs;

    private final Cue[] cues;
    private final long[] eventTimesUs;

    /**
     * @param startTimeUs The start time of the subtitle.
     * @param cues The cues in the subtitle.
     * @param eventTimesUs The event times, in microseconds.
     */
    public AssSubtitle(long startTimeUs, Cue[] cues, long[] eventTimesUs) {
        this.startTimeUs = startTimeUs;
        this.cues = cues;
        this.eventTimesUs = eventTimesUs;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = BinarySearch.ceilIndex(eventTimesUs, timeUs, false, false);
        // Returns -1 when no event lies after timeUs.
        return index < eventTimesUs.length ? index : -1;
    }

    @Override
    public int getEventTimeCount() {
        return eventTimesUs.length;
    }

    @Override
    public long getEventTime(int index) {
        // These checks do nothing, so an out-of-range index throws from the array read.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < eventTimesUs.length);
        return eventTimesUs[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // The last time at or before timeUs decides the result. With times [1s, 3s, 5s, 7s], 6s
        // lands on index 2 and shows cues[1].
        int index = BinarySearch.floorIndex(eventTimesUs, timeUs, true, false);
        if (index == -1 || index % 2 == 1) {
            // timeUs is earlier than the start of the first cue, or we have an end event time rather
            // than a start event time.
            return Collections.emptyList();
        }
        // At most one cue is shown at once.
        Cue cue = cues[index / 2];
        return Collections.singletonList(cue);
    }
}
