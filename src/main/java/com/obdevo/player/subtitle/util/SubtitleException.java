package com.obdevo.player.subtitle.util;

public final class SubtitleException extends Exception {

    /**
     * Whether the failure is recoverable.
     */
    public final boolean recoverable;

    public SubtitleException(Throwable cause) {
        super(cause);
        // Failures created through this constructor are always unrecoverable.
        recoverable = false;
    }
}
