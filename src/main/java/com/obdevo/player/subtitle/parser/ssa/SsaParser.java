package com.obdevo.player.subtitle.parser.ssa;

import android.text.TextUtils;

import com.obdevo.player.subtitle.api.Cue;
import com.obdevo.player.subtitle.api.Subtitle;
import com.obdevo.player.subtitle.api.SubtitleParser;
import com.obdevo.player.subtitle.util.LongArray;
import com.obdevo.player.subtitle.util.ParserException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses Dialogue lines of SSA text into a subtitle whose cue times are stored as start/end pairs.
 */
public class SsaParser implements SubtitleParser {

    @Override
    public boolean canParse(String mimeType) {
        // Only this exact mime type matches; null or other values return false.
        return "application/x-ssa".equals(mimeType);
    }

    @Override
    public Subtitle parse(InputStream inputStream, String charset,
                          long subtitleTimeUs) throws IOException {
        return parseStream(inputStream, charset, subtitleTimeUs);
    }

    /**
     * Parses H:MM:SS.ss into microseconds, truncated to whole milliseconds. For example, 0:01:02.5
     * gives (60000 + 2500) ms, which is 62,500,000 us. Any field count other than three, or a
     * non-numeric field, throws NumberFormatException.
     */
    private static long parseTimestamp(String str) {
        String[] array = str.split(":");
        if (array.length != 3)
            throw new NumberFormatException("Expected NumberFormatException line: " + str);

        double hoursAndMinutesMs = Long.parseLong(array[0]) * 60L * 60L * 1000L + Long.parseLong(array[1]) * 60L * 1000L;
        double secondsMs = Double.parseDouble(array[2]) * 1000;
        return (long)(hoursAndMinutesMs + secondsMs) * 1000;
    }

    public SsaSubtitle parseStream(InputStream inputStream, String charset, long subtitleTimeUs) throws IOException {
        List<Cue> cues = new ArrayList<Cue>();
        LongArray cueTimesUs = new LongArray();

        // A null or empty charset falls back to the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                TextUtils.isEmpty(charset) ? Charset.defaultCharset().name() : charset));

        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("Dialogue:")) {
                // Fields are split on the first nine commas, so the cue text (the tenth and last
                // field) keeps its own commas.
                String[] array = line.split(",", 10);
                if (array.length > 5) {
                    // The first field still includes the "Dialogue:" prefix. Lines with no '0' in
                    // it are skipped silently.
                    if (array[0].contains("0")) {
                        // Start and end are added as a pair, so cue i owns times 2i and 2i+1. Both
                        // are shifted by subtitleTimeUs.
                        cueTimesUs.add(parseTimestamp(array[1].trim()) + subtitleTimeUs);
                        cueTimesUs.add(parseTimestamp(array[2].trim()) + subtitleTimeUs);

                        String str = array[array.length - 1];
                        int index;
                        // Drops everything up to the last closing brace. A brace at index 0 is
                        // left in place.
                        if ((index = str.lastIndexOf("}")) > 0) {
                            str = str.substring(index + 1);
                        }
                        cues.add(new Cue(str));
                    }
                } else {
                    // A Dialogue line with fewer than six fields fails the whole parse.
                    throw new ParserException("Expected timing line: " + line);
                }

            }
        }

        Cue[] cuesArray = new Cue[cues.size()];
        cues.toArray(cuesArray);

        long[] cueTimesUsArray = cueTimesUs.toArray();
        // Times are kept in file order; SsaSubtitle puts the cues in time order.
        return new SsaSubtitle(subtitleTimeUs, cuesArray, cueTimesUsArray);
    }
}
