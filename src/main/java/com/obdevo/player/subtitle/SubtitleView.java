package com.obdevo.player.subtitle;

/**
 * What shows a subtitle file over the video.
 */
public interface SubtitleView {

    /**
     * Shows the subtitle file at this local or smb:// path; null shows none.
     */
    void setSubtitle(String path);

    /**
     * Whether a subtitle is loaded and showing.
     */
    boolean isShowing();
}
