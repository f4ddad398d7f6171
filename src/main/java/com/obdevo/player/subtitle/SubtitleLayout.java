package com.obdevo.player.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obdevo.player.subtitle.api.Cue;
import com.obdevo.player.widget.StrokedTextView;

import java.util.List;

/**
 * Shows the current cues as white text outlined in black, centred near the bottom; several
 * cues go on separate lines.
 */
public class SubtitleLayout extends FrameLayout {

    private final StrokedTextView textView;
    /**
     * Text now shown; setCues skips the view update when the new text is the same.
     */
    private String text = "";

    public SubtitleLayout(Context context) {
        this(context, null);
    }

    public SubtitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new StrokedTextView(context);
        // In sp, TextView's default unit.
        textView.setTextSize(28);
        textView.setTextColor(Color.WHITE);
        // StrokedTextView draws the shadow radius as the outline width, in the shadow color.
        textView.setShadowLayer(dp(2), 0, 0, Color.BLACK);
        textView.setText(text);
        // Hidden until there is text to show.
        textView.setVisibility(INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(40);
        addView(textView, params);
    }

    final void setCues(List<Cue> cues) {
        StringBuilder builder = new StringBuilder();
        for (Cue cue : cues) {
            // Cues without text are skipped, so no blank lines appear.
            if (cue.text != null && cue.text.length() > 0) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(cue.text);
            }
        }
        String newText = builder.toString();
        // Unchanged text leaves the view alone, so the regular redraws cause no relayout.
        if (newText.equals(text)) {
            return;
        }
        text = newText;
        textView.setText(text);
        // Cleared text hides the view again.
        textView.setVisibility(text.length() == 0 ? INVISIBLE : VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
