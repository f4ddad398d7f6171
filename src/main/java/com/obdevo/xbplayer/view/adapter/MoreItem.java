/*
 * Label for the trailing card a row shows after its items; inflateCard puts it in that card's
 * title.
 */
package com.obdevo.xbplayer.view.adapter;

public class MoreItem {
    public String label;

    public MoreItem(String label) {
        this.label = label;
    }
}
