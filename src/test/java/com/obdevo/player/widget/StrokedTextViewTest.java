package com.obdevo.player.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The outlined subtitle text: its size for one and more lines, and each line drawn apart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokedTextViewTest {

    /**
     * Width may grow up to 1000 px, and height is unconstrained.
     */
    private static final int WRAP = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
    private static final int ANY = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    private static StrokedTextView view(CharSequence text) {
        StrokedTextView view = new StrokedTextView(RuntimeEnvironment.getApplication());
        view.setTextSize(20);
        view.setTextColor(Color.WHITE);
        // A stroke of 2 adds 2 * 2 + 1 px to each side's size.
        view.setShadowLayer(2, 0, 0, Color.BLACK);
        // The cast picks a setText(String) overload. Other text goes through TextView's
        // setText(CharSequence).
        if (text instanceof String) {
            view.setText((String) text);
        } else {
            view.setText(text);
        }
        return view;
    }

    @Test
    public void wrappedTextTakesEachLineAndAnExactHeightStays() {
        StrokedTextView one = view("Top");
        one.measure(WRAP, ANY);
        // The 5 px stroke allowance is added once per view, not once per line.
        int line = one.getMeasuredHeight() - 5;
        // Text set through TextView's own setter is measured too.
        StrokedTextView inherited = view(new StringBuilder("Top"));
        inherited.measure(WRAP, ANY);
        assertEquals(one.getMeasuredWidth(), inherited.getMeasuredWidth());

        StrokedTextView two = view("Top\nBottom");
        two.measure(WRAP, ANY);
        // Example: a 30 px line gives 2 * 30 + 5 = 65.
        assertEquals(2 * line + 5, two.getMeasuredHeight());
        two.layout(0, 0, two.getMeasuredWidth(), two.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(two.getWidth(), two.getHeight(), Bitmap.Config.ARGB_8888);
        two.draw(new Canvas(bitmap));
        boolean lowerLineDrawn = false;
        // Any opaque pixel below the first line's band shows that the second line was drawn on its
        // own.
        for (int y = line + 5; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                lowerLineDrawn |= Color.alpha(bitmap.getPixel(x, y)) != 0;
            }
        }
        assertTrue(lowerLineDrawn);

        two.measure(WRAP, MeasureSpec.makeMeasureSpec(80, MeasureSpec.EXACTLY));
        // An exact height of 80 is kept, with only the stroke allowance added.
        assertEquals(80 + 5, two.getMeasuredHeight());
    }
}
