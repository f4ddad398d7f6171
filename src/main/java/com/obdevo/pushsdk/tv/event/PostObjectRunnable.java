package com.obdevo.pushsdk.tv.event;

/** Runnable that posts the object through the shared event bus. */
final class PostObjectRunnable implements Runnable {
    final Object event;

    PostObjectRunnable(Object event) {
        this.event = event;
    }

    @Override
    public void run() {
        BusinessRegistry.eventBus.post(event);
    }
}
