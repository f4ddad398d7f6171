package com.obdevo.xbplayer.view.adapter;

/**
 * One entry of the selectable video grid (SelectableAdapter, VideoAllActivity); TaskItem is one.
 */
public interface ListItem {

    /**
     * Shown above the grid while this entry is selected.
     */
    String getTitle();

    /** The file path or URL to play. */
    String getUrl();

    /** The thumbnail or poster, may be empty. */
    String getImageUrl();

    /** The label shown under the cover. */
    String getText();

    /** The file path that a missing thumbnail is made from. */
    String getPath();

    boolean isBadgeVisible();
}
