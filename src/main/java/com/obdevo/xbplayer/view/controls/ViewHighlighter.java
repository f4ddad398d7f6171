/*
 * Draws a focus-box image around a target view. The image is added lazily to the activity's
 * content layer and starts hidden. On each highlight it is resized, moved over the target and
 * brought to the front. A view that is not yet laid out gets one retry through HighlightRetryTask.
 */
package com.obdevo.xbplayer.view.controls;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.ActivityLayers;
import com.obdevo.xbplayer.util.ScreenUtils;

/**
 * 视图高亮工具
 */
public class ViewHighlighter {
    private ImageView highlightView;
    private Activity activity;

    public ViewHighlighter(Activity activity) {
        this.activity = activity;
    }

    private void ensureHighlightView() {
        if (highlightView == null) {
            highlightView = new ImageView(activity);
            highlightView.setImageResource(R.drawable.focus_box);
            highlightView.setScaleType(ImageView.ScaleType.FIT_XY);
            highlightView.setVisibility(View.GONE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ActivityLayers.contentLayer(activity).addView(highlightView, params);
        }
    }

    public void highlight(View v) {
        ensureHighlightView();
        // A zero width or height means the view is not measured yet, so its size and position
        // cannot be used for placement.
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            highlightView.postDelayed(new HighlightRetryTask(this, v), 100);
        } else {
            positionAround(v);
        }
    }

    final void positionAround(View v) {
        if (highlightView != null) {
            LayoutParams params = (LayoutParams) highlightView.getLayoutParams();
            // The box grows by scaleSize(36) and shifts back by scaleSize(18), so it overhangs
            // equally on each side. For example, if both calls return their input, a 200x100 view
            // at (100,50) gets a 236x136 box at (82,32).
            params.width = v.getWidth() + ScreenUtils.scaleSize(36);
            params.height = v.getHeight() + ScreenUtils.scaleSize(36);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            params.leftMargin = location[0] - ScreenUtils.scaleSize(18);
            params.topMargin = location[1] - ScreenUtils.scaleSize(18);
            highlightView.setVisibility(View.VISIBLE);
            highlightView.requestLayout();
            highlightView.bringToFront();
        }
    }
}
