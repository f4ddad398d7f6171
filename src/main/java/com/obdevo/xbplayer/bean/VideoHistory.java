package com.obdevo.xbplayer.bean;

/**
 * Plain holder of playback history; all fields are public and nothing checks them.
 */
public class VideoHistory {
    public String videoSource;
    public int lastPos;
    public String title;
    public int progress;
    public long playTime;
    public String posterUrl;

    /**
     * The litPos argument goes into lastPos, and playtime goes into playTime.
     */
    public VideoHistory(String source, int litPos, String title, int progress, long playtime, String posterUrl) {
        videoSource = source;
        lastPos = litPos;
        this.title = title;
        this.progress = progress;
        playTime = playtime;
        this.posterUrl = posterUrl;
    }
}
