package com.obdevo.player.subtitle.api;

import java.util.List;

/**
 * A representation of a subtitle.
 */
public interface Subtitle {

    /**
     * Returns the number of available events.
     *
     * @return The number of available events. Always non-negative.
     */
    int getEventTimeCount();

    /**
     * Returns the event time in microseconds of the event at a specified index.
     * 
     * @param index The index of the event. Must be (>=0, < count).
     * @return the event time in microseconds of the event at a specified index.
     */
    long getEventTime(int index);

    /**
     * Returns the index of the next event that is after the specified time in microseconds
     * within the data, or -1 if no such event exists.
     *
     * @param timeUs A seek time in microseconds.
     * @return The index of the next event that is after the specified time in microseconds within
     *         the data, or -1 if no such event exists.
     */
    int getNextEventTimeIndex(long timeUs);

    /**
     * Returns the cues which should be displayed at the specified time in microseconds.
     *
     * @param timeUs The time in microseconds. Cues should be displayed if their start time is less
     *     than or equal to this time and their end time is greater than this time.
     * @return The cues which should be displayed at the specified time in microseconds.
     */
    List<Cue> getCues(long timeUs);

}
