/*
 * Models a poster listing made of an apiVersion and data, where data's video part holds a total
 * and a list of PosterItem entries with id, image URL, actors, directors, genres, area, title,
 * year and channel. Each nested class keeps a final reference to the VideoPosterBean passed to its
 * constructor.
 */
package com.obdevo.xbplayer.bean.category;

import java.util.List;

public class VideoPosterBean {
    public String apiVersion;
    public PosterData data;

    public static class PosterData {
        final VideoPosterBean owner;

        public VideoData video;

        public PosterData(VideoPosterBean bean) {
            owner = bean;
        }
    }

    public static class PosterItem {
        final VideoPosterBean owner;

        public String id;
        public String img_url;
        public String actors;
        public String directors;
        public String genres;
        public String area;
        public String title;
        public String year;
        public String channel;

        public PosterItem(VideoPosterBean bean) {
            owner = bean;
        }
    }

    public static class VideoData {
        final VideoPosterBean owner;

        public int total;
        public List<PosterItem> list;

        public VideoData(VideoPosterBean bean) {
            owner = bean;
        }
    }
}
