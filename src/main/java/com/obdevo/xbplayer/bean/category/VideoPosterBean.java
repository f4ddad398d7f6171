package com.obdevo.xbplayer.bean.category;

/**
 * Top-level poster response, with an API version and a data payload.
 */
public class VideoPosterBean {
    public String apiVersion;
    public VideoPosterBean$PosterData data;
}
