/*
 * Looks up the playback control widgets of the activity's layout once, in the constructor, and
 * hands them out through getters, so every caller shares the same view instances. The activity's
 * content view must already be set before construction, because findViewById returns null for ids
 * it cannot find and the fields would then hold null.
 */
package com.obdevo.xbplayer.view.controls;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.view.component.TimeBar;
import com.obdevo.xbplayer.view.component.WifiSignal;

public class ControlViews {
    private final TextView titleText;
    private final TextView subtitleText;
    private final ImageView topIcon;
    private final WifiSignal wifiSignal;
    private final TimeBar timeBar;
    private final ImageView bottomIcon;
    private  View container;

    public ControlViews(Activity activity) {
        // Each cast throws ClassCastException if its layout id belongs to a view of a different
        // type.
        titleText = (TextView) activity.findViewById(R.id.vcp_title_text);
        subtitleText = (TextView) activity.findViewById(R.id.vcp_subtitle_text);
        wifiSignal = (WifiSignal) activity.findViewById(R.id.vcp_title_battery);
        timeBar = (TimeBar) activity.findViewById(R.id.vcp_time_bar);
        topIcon = (ImageView) activity.findViewById(R.id.vcp_title_icon);
        bottomIcon = (ImageView) activity.findViewById(R.id.vcp_time_icon);
        // The container is the top control area, looked up by vcp_control_top.
        container = activity.findViewById(R.id.vcp_control_top);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getSubtitleText() {
        return subtitleText;
    }

    public ImageView getTopIcon() {
        return topIcon;
    }

    public WifiSignal getWifiSignal() {
        return wifiSignal;
    }

    public TimeBar getTimeBar() {
        return timeBar;
    }

    public ImageView getBottomIcon() {
        return bottomIcon;
    }

    public View getContainer() {
        return container;
    }

}
