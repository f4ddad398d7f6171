package com.obdevo.player.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeekBarTipsTextViewTest {

    @Test
    public void bubblePaddingKeepsTextAboveTheArrow() {
        SeekBarTipsTextView view = new SeekBarTipsTextView(RuntimeEnvironment.getApplication());
        float density = view.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(12 * density), view.getPaddingLeft(), 1);
        assertEquals(Math.round((20 + 6) * density), view.getPaddingBottom(), 1);
    }
}
