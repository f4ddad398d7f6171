/*
 * Row header data: a title, and the count shown beside it.
 */
package com.obdevo.xbplayer.view.adapter;

public class HeaderItem {
    public String title;
    public int count;

    public HeaderItem(String title, int count) {
        this.title = title;
        this.count = count;
    }
}
