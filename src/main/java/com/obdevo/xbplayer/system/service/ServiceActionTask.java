package com.obdevo.xbplayer.system.service;

import android.content.Intent;

/**
 * One start request of the BackgroundService, run on its worker thread.
 */
class ServiceActionTask implements Runnable {

    private final BackgroundService owner;
    private final Intent intent;

    ServiceActionTask(BackgroundService owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    /**
     * Runs when the worker reaches this request; the intent is the one given to onStartCommand.
     */
    @Override
    public void run() {
        owner.handleAction(intent);
    }
}
