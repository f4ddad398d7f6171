/*
 * Callback for a click on a video list entry, identified by its adapter position.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

public interface OnVideoItemClickListener {

    public void onClick(int position, View view);
}
