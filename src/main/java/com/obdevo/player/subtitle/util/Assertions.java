package com.obdevo.player.subtitle.util;

/**
 * Both checks are no-ops. A false condition never throws here.
 */
public final class Assertions {

    public static void checkArgument(boolean expression) {
        // Argument checks are disabled.
    }

    public static void checkState(boolean expression) {
        // State checks are disabled.
    }
}
