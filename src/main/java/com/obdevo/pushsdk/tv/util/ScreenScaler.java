package com.obdevo.pushsdk.tv.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales views laid out in px for a 1920x1080 screen to the real screen.
 */
public class ScreenScaler {

    private static final float DESIGN_WIDTH = 1920f;
    private static final float DESIGN_HEIGHT = 1080f;

    private static float scale = 1f;

    /**
     * Takes the scale from the screen: the smaller of the width and height ratios, so a
     * scaled layout fits both ways.
     */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = Math.max(dm.widthPixels, dm.heightPixels);
        int height = Math.min(dm.widthPixels, dm.heightPixels);
        scale = Math.min(width / DESIGN_WIDTH, height / DESIGN_HEIGHT);
    }

    public static int scaleSize(int px) {
        return Math.round(px * scale);
    }

    /**
     * Scales the view and everything under it: fixed sizes, margins, paddings and text sizes.
     */
    public static void setupView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = scaleSize(lp.width);
            }
            if (lp.height > 0) {
                lp.height = scaleSize(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(scaleSize(mlp.leftMargin), scaleSize(mlp.topMargin),
                        scaleSize(mlp.rightMargin), scaleSize(mlp.bottomMargin));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(scaleSize(view.getPaddingLeft()), scaleSize(view.getPaddingTop()),
                scaleSize(view.getPaddingRight()), scaleSize(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupView(group.getChildAt(i));
            }
        }
    }
}
