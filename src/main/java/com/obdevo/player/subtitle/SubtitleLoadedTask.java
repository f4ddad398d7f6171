package com.obdevo.player.subtitle;

import com.obdevo.player.subtitle.api.Subtitle;

/**
 * Hands a finished load to the SubtitleController on the main thread.
 */
class SubtitleLoadedTask implements Runnable {

    /**
     * All fields are final, so the main thread sees them fully set however the task was handed
     * over.
     */
    final SubtitleController controller;
    final int loadId;
    final Subtitle subtitle;
    final boolean parseError;

    SubtitleLoadedTask(SubtitleController controller, int loadId, Subtitle subtitle, boolean parseError) {
        this.controller = controller;
        this.loadId = loadId;
        this.subtitle = subtitle;
        this.parseError = parseError;
    }

    @Override
    public void run() {
        controller.onSubtitleLoaded(loadId, subtitle, parseError);
    }
}
