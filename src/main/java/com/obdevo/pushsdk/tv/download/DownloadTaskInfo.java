package com.obdevo.pushsdk.tv.download;

/**
 * One file download: where from, where to, what it is called and how far it has got (0-100).
 */
public class DownloadTaskInfo {
    public final String url;
    public final String path;
    public final String name;
    /**
     * Starts at 0; url, path and name are fixed when the task is made.
     */
    public int progress;

    public DownloadTaskInfo(String url, String path, String name) {
        this.url = url;
        this.path = path;
        this.name = name;
    }
}
