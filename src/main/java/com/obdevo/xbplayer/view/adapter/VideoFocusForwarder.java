/*
 * Stores the tagged position of a video entry that gains focus as the adapter's selected position.
 * It then reports every focus change, gained or lost, to the adapter's focus listener.
 */
package com.obdevo.xbplayer.view.adapter;

import android.view.View;

class VideoFocusForwarder implements View.OnFocusChangeListener {

    final VideoListAdapter adapter;

    VideoFocusForwarder(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getTag() != null && hasFocus) {
            // Only gaining focus updates selectedPosition, so losing focus keeps the last
            // selection, which bindVideoItem focuses again on rebind.
            adapter.selectedPosition = (Integer) view.getTag();
        }
        if (view.getTag() != null && adapter.focusListener != null) {
            adapter.focusListener.onFocus((Integer) view.getTag(), view, hasFocus);
        }
    }
}
