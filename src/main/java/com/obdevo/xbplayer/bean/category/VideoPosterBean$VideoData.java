package com.obdevo.xbplayer.bean.category;

import java.util.List;

/**
 * Holds a total count and a list of poster items; total is not checked against the list size.
 */
public class VideoPosterBean$VideoData {
        final VideoPosterBean owner;

        public int total;
        public List<VideoPosterBean$PosterItem> list;

        public VideoPosterBean$VideoData(VideoPosterBean bean) {
            owner = bean;
        }
    }
