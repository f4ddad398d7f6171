package com.obdevo.player.subtitle.api;

import android.text.Layout;

/**
 * Describes text to display.
 */
public class Cue {

    public final CharSequence text;

    public final int line;
    public final int lineType;

    public final Layout.Alignment alignment;

    public final int position;

    /**
     * An empty cue.
     */
    public Cue() {
        this(null);
    }

    public Cue(CharSequence text) {
        this(text, -1, -1, null, -1);
    }

    public Cue(CharSequence text, int line, int lineType, Layout.Alignment alignment, int position) {
        this.text = text;
        this.line = line;
        this.lineType = lineType;
        this.alignment = alignment;
        this.position = position;
    }
}
