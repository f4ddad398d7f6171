/*
 * Card data for the horizontal rows that also serves as a ListItem. title answers both getTitle
 * and getText, path answers both getUrl and getPath, coverUrl is the image URL, and finished is
 * the badge flag.
 */
package com.obdevo.xbplayer.view.adapter;

/**
 * 横向列表中一项的显示数据；progress小于0时统一记为-1，表示不显示进度。
 */
public class TaskItem implements ListItem {
    public String title;
    public String path;
    public String coverUrl;
    public int progress = -1;
    public boolean finished;

    public TaskItem(String title, String path, int progress, String coverUrl, boolean finished) {
        this.title = title;
        this.path = path;
        this.coverUrl = coverUrl;
        // Normalizing here lets readers test progress >= 0 alone; -5 is stored as -1, and values
        // above 100 are kept as given.
        if (progress < 0) {
            this.progress = -1;
        } else {
            this.progress = progress;
        }
        this.finished = finished;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return path;
    }

    @Override
    public String getImageUrl() {
        return coverUrl;
    }

    @Override
    public String getText() {
        return title;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isBadgeVisible() {
        return finished;
    }
}
