package com.obdevo.xbplayer.bean.category;

/**
 * Holds the video section of a poster response and keeps a reference to its owning bean.
 */
public class VideoPosterBean$PosterData {
    final VideoPosterBean owner;

    public VideoPosterBean$VideoData video;

    public VideoPosterBean$PosterData(VideoPosterBean bean) {
        owner = bean;
    }
}
