package com.obdevo.player.subtitle.util;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsPSMDetector;

import java.nio.charset.Charset;

/**
 * Guesses the charset of subtitle bytes with jchardet.
 */
public final class CharsetDetector {

    private CharsetDetector() {
    }

    /**
     * Returns a charset name Java can decode, or null when none is found (the parsers then use
     * the platform default). Plain ASCII gives UTF-8.
     */
    public static String detect(byte[] data) {
        // jchardet does not read byte order marks.
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        // found[0] is filled in through the StringHolder and stays null when the detector reports
        // nothing.
        String[] found = new String[1];
        nsDetector detector = new nsDetector(nsPSMDetector.ALL);
        detector.Init(new StringHolder(found));
        // Checked before DoIt, so pure ASCII never goes through detection.
        if (detector.isAscii(data, data.length)) {
            return "UTF-8";
        }
        detector.DoIt(data, data.length, false);
        detector.DataEnd();
        String charset = found[0];
        if (charset == null) {
            // Without a firm answer the first probable charset is taken, unless it is the
            // "nomatch" marker.
            String[] probable = detector.getProbableCharsets();
            if (probable.length > 0 && !"nomatch".equals(probable[0])) {
                charset = probable[0];
            }
        }
        // A name the detector knows but this runtime cannot decode also gives null.
        if (charset == null || !Charset.isSupported(charset)) {
            return null;
        }
        // Files reported as GB2312 are mostly written in its superset GBK.
        return "GB2312".equalsIgnoreCase(charset) ? "GBK" : charset;
    }
}
