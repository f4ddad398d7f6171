package com.obdevo.player.subtitle.parser;

/**
 * Told when a chosen subtitle file gives no subtitle: its format is not known, it does not
 * parse, or it holds no cue.
 */
public interface OnSubtitleErrorListener {

    /**
     * Takes no argument, so the listener cannot tell which of those causes happened.
     */
    void onSubtitleError();
}
