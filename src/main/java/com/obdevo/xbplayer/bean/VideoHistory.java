/*
 * Carries one playback history entry (source, last position, title, progress, play time and poster
 * URL) as public mutable fields filled by the constructor.
 */
package com.obdevo.xbplayer.bean;

public class VideoHistory {
    public String videoSource;
    public int lastPos;
    public String title;
    public int progress;
    public long playTime;
    public String posterUrl;

    public VideoHistory(String source, int lastPos, String title, int progress, long playTime, String posterUrl) {
        videoSource = source;
        this.lastPos = lastPos;
        this.title = title;
        this.progress = progress;
        this.playTime = playTime;
        this.posterUrl = posterUrl;
    }
}
