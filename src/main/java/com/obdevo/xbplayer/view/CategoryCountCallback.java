/*
 * Shows how many videos were found in the main screen's video count label, using a format string
 * resource. It does this only when the label exists, the counts map is non-null and the video
 * count is above zero.
 */
package com.obdevo.xbplayer.view;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;

import java.util.Map;

class CategoryCountCallback implements ResultCallback<Map<MediaType, Integer>> {

    final MainActivity activity;

    CategoryCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Map<MediaType, Integer> mediaTypeIntegerMap) {
        if (activity.videoCountText != null && mediaTypeIntegerMap != null) {
            Integer count = mediaTypeIntegerMap.get(MediaType.Video);
            // A count of zero leaves the label's current text unchanged.
            if (count > 0) {
                String format = activity.getResources().getString(R.string.main_nav_rec_tip);
                activity.videoCountText.setText(String.format(format, count));
            }
        }
    }
}
