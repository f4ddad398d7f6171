package com.obdevo.player.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeekBarTipsTextViewTest {

    @Test
    public void bubblePaddingKeepsTextAboveTheArrow() {
        SeekBarTipsTextView view = new SeekBarTipsTextView(RuntimeEnvironment.getApplication());
        float density = view.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(12 * density), view.getPaddingLeft(), 1);
        // The bottom padding is 20 dp plus 6 dp, keeping the text above the arrow. The delta of 1
        // absorbs rounding.
        assertEquals(Math.round((20 + 6) * density), view.getPaddingBottom(), 1);
    }
}
