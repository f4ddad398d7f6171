/*
 * Callback for focus gained or lost on a video list entry at a given position.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

public interface OnVideoItemFocusListener {

    public void onFocus(int position, View view, boolean hasFocus);
}
