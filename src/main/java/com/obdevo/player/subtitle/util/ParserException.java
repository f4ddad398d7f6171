package com.obdevo.player.subtitle.util;

import java.io.IOException;

/**
 * Thrown when subtitle data cannot be parsed.
 */
public class ParserException extends IOException {

    /**
     * @param message The detail message for this exception.
     */
    public ParserException(String message) {
        // Extends IOException so parse failures travel through parse's throws clause.
        super(message);
    }
}
