package com.obdevo.player.subtitle;

/**
 * The SubtitleController's next redraw.
 */
class SubtitleRefreshTask implements Runnable {

    /**
     * Holds no state besides the controller, so one instance can be posted again and again.
     */
    final SubtitleController controller;

    SubtitleRefreshTask(SubtitleController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.refresh();
    }
}
