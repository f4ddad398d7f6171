/*
 * Writes debug and warning messages through one shared static instance and its print stream. Debug
 * text appears only while debugEnabled is true; warnings and exception traces are always written.
 */
package com.obdevo.pushsdk.common.util;

import java.io.PrintStream;

/**
 * Logging support.
 */

public final class Logger {
    public static Logger instance = new Logger();

    public static boolean debugEnabled = false;
    
    private PrintStream out = System.out;
    
    public static final void logDebug(String msg) {
        if (debugEnabled) {
        	instance.getOut().println("CyberGarage message : " + msg);
        }
    }

    public static final void logWarning(String msg) {
    	instance.getOut().println("CyberGarage warning : " + msg);
    }

    /**
     * Prints the exception message as a warning, then its stack trace to the same stream.
     */
    public static final void logException(Exception e) {
        logWarning(e.getMessage());
        e.printStackTrace(instance.getOut());
    }

    public synchronized PrintStream getOut() {
        return out;
    }
}
