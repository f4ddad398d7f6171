package com.obdevo.player.subtitle.parser.srt;

import android.text.TextUtils;

import com.obdevo.player.subtitle.api.Cue;
import com.obdevo.player.subtitle.api.Subtitle;
import com.obdevo.player.subtitle.api.SubtitleParser;
import com.obdevo.player.subtitle.parser.ssa.SsaSubtitle;
import com.obdevo.player.subtitle.util.LongArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses SubRip (.srt) text: blocks parted by blank lines, each an optional counter line, a
 * timing line "00:01:02,500 --> 00:01:04,000" and the cue text. Blocks without a timing line are
 * skipped. Style tags such as <i> and {\an8} are dropped from the text.
 */
public class SrtParser implements SubtitleParser {

    /**
     * Hours are optional, minutes and seconds take one or two digits, and the fraction may follow
     * a comma or a dot.
     */
    private static final String TIMESTAMP = "(?:\\d+:)?\\d{1,2}:\\d{1,2}[,.]\\d{1,3}";
    /**
     * The trailing .* lets text after the end time, such as position hints, through without
     * failing the match.
     */
    private static final Pattern TIMING_LINE = Pattern.compile(
            "\\s*(" + TIMESTAMP + ")\\s*-->\\s*(" + TIMESTAMP + ").*");
    /**
     * Same shape as TIMESTAMP but with groups; group 1 is null when the hours are absent.
     */
    private static final Pattern TIMESTAMP_FIELDS = Pattern.compile(
            "(?:(\\d+):)?(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");
    /**
     * Matches HTML-like tags and brace blocks that open with a backslash.
     */
    private static final Pattern STYLE_TAG = Pattern.compile("<[^>]*>|\\{\\\\[^}]*\\}");

    @Override
    public boolean canParse(String mimeType) {
        return "application/x-subrip".equals(mimeType);
    }

    @Override
    public Subtitle parse(InputStream inputStream, String charset,
                          long startTimeUs) throws IOException {
        // Cue i shows from cueTimesUs[2i] until cueTimesUs[2i+1], as in SSA files.
        List<Cue> cues = new ArrayList<Cue>();
        LongArray cueTimesUs = new LongArray();

        // A null or empty charset falls back to the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                TextUtils.isEmpty(charset) ? Charset.defaultCharset().name() : charset));

        List<String> block = new ArrayList<String>();
        // Only the first line read can carry a byte order mark.
        boolean firstLine = true;
        while (true) {
            String line = reader.readLine();
            if (line != null && firstLine) {
                firstLine = false;
                // A byte order mark is left in the text by the UTF-16BE/LE and UTF-8 decoders.
                if (line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
            }
            // End of stream also flushes the last block, so a file with no blank line at the end
            // keeps its final cue.
            if (line == null || line.trim().length() == 0) {
                if (!block.isEmpty()) {
                    addBlock(block, startTimeUs, cues, cueTimesUs);
                    block.clear();
                }
                if (line == null) {
                    break;
                }
            } else {
                block.add(line);
            }
        }

        // Input with no valid block gives a subtitle with no cues, not null.
        return new SsaSubtitle(startTimeUs, cues.toArray(new Cue[cues.size()]), cueTimesUs.toArray());
    }

    private static void addBlock(List<String> block, long startTimeUs, List<Cue> cues,
                                 LongArray cueTimesUs) {
        // The counter line before the timing line may be missing.
        int timingIndex = TIMING_LINE.matcher(block.get(0)).matches() ? 0 : 1;
        // A single line that is not a timing line leaves no second line to try.
        if (timingIndex >= block.size()) {
            return;
        }
        Matcher matcher = TIMING_LINE.matcher(block.get(timingIndex));
        // Neither of the first two lines is a timing line: the block is dropped and adds no times,
        // so times and cues stay paired.
        if (!matcher.matches()) {
            return;
        }
        // Times are shifted by startTimeUs; both are added before the cue so index pairs stay
        // aligned.
        cueTimesUs.add(parseTimestamp(matcher.group(1)) + startTimeUs);
        cueTimesUs.add(parseTimestamp(matcher.group(2)) + startTimeUs);

        StringBuilder text = new StringBuilder();
        for (int i = timingIndex + 1; i < block.size(); i++) {
            if (text.length() > 0) {
                text.append('\n');
            }
            // Each line is stripped of tags and trimmed; a block with no text lines gives a cue
            // with empty text.
            text.append(STYLE_TAG.matcher(block.get(i)).replaceAll("").trim());
        }
        cues.add(new Cue(text.toString()));
    }

    /**
     * Parses [H:]MM:SS,mmm into microseconds; 1:02:03,5 gives 3,723,500,000 us.
     */
    private static long parseTimestamp(String timestamp) {
        Matcher matcher = TIMESTAMP_FIELDS.matcher(timestamp);
        if (!matcher.matches()) {
            // Text that TIMING_LINE accepted has this same shape.
            throw new NumberFormatException("Expected timestamp: " + timestamp);
        }
        long hours = matcher.group(1) == null ? 0 : Long.parseLong(matcher.group(1));
        long minutes = Long.parseLong(matcher.group(2));
        long seconds = Long.parseLong(matcher.group(3));
        // The fraction is read as digits after the decimal point: "5" and "500" are both 500 ms.
        long millis = Long.parseLong((matcher.group(4) + "00").substring(0, 3));
        // For 0:01:02,500: (0 * 60 + 1) * 60 + 2 = 62 s, then 62,500 ms, then 62,500,000 us.
        return (((hours * 60 + minutes) * 60 + seconds) * 1000 + millis) * 1000;
    }
}
