package com.obdevo.player.subtitle.api;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses subtitles from an input stream.
 */
public interface SubtitleParser {

    /**
     * Returns whether the parser supports the given {@code mimeType}.
     *
     * @param mimeType The mime type.
     * @return {@code true} if the parser supports this mime type, {@code false} otherwise.
     */
    boolean canParse(String mimeType);

    Subtitle parse(InputStream inputStream, String charset, long startTimeUs) throws IOException;
}
