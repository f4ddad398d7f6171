package com.obdevo.pushsdk.tv.event;

/**
 * Runnable that posts the event through the shared event bus.
 */
final class PostEventRunnable implements Runnable {
    final BaseEvent event;

    PostEventRunnable(BaseEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        BusinessRegistry.eventBus.post(event);
    }
}
