package com.obdevo.xbplayer.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Header clock. Between startUpdate and stopUpdate it shows the time as HH:mm and refreshes it at
 * the start of every minute.
 */
public class TimeBar extends TextView implements Runnable {
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private boolean updating;

    public TimeBar(Context context) {
        super(context);
    }

    public TimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startUpdate() {
        updating = true;
        // Dropping a pending post first keeps a repeated startUpdate from running two refresh
        // chains.
        removeCallbacks(this);
        run();
    }

    public void stopUpdate() {
        updating = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        setText(format.format(new Date(now)));
        if (updating) {
            // The delay reaches the next whole minute: 45300 ms into a minute gives a delay of
            // 14700 ms.
            postDelayed(this, 60 * 1000 - now % (60 * 1000));
        }
    }
}
