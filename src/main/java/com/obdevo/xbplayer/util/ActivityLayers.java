package com.obdevo.xbplayer.util;

import android.app.Activity;
import android.widget.FrameLayout;

public class ActivityLayers {

    /**
     * The activity's content frame, drawn over by views added to it.
     */
    public static FrameLayout contentLayer(Activity activity) {
        // Views added to this frame sit above the layout set by setContentView.
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }
}
