package com.obdevo.xbplayer.bean.category;

/**
 * One poster entry; every field, year included, is kept as a String.
 */
public class VideoPosterBean$PosterItem {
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
        
        public VideoPosterBean$PosterItem(VideoPosterBean bean) {
            owner = bean;
        }
    }
