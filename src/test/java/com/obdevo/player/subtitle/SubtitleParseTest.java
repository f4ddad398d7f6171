package com.obdevo.player.subtitle;

import static org.junit.Assert.assertEquals;

import com.obdevo.player.subtitle.api.Cue;
import com.obdevo.player.subtitle.api.Subtitle;
import com.obdevo.player.subtitle.parser.srt.SrtParser;
import com.obdevo.player.subtitle.parser.ssa.SsaParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The parsing rules the subtitle jobs rest on: SRT and SSA times, cue text, and which cue a
 * position shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleParseTest {

    private static ByteArrayInputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Joins the text of every cue showing at timeUs. The result is empty when none shows.
     */
    private static String textAt(Subtitle subtitle, long timeUs) {
        StringBuilder text = new StringBuilder();
        for (Cue cue : subtitle.getCues(timeUs)) {
            text.append(cue.text);
        }
        return text.toString();
    }

    @Test
    public void srtTimesAndCueBounds() throws Exception {
        Subtitle s = new SrtParser().parse(in("1\n00:00:01,000 --> 00:00:02,500\n<i>One</i>\n\n"
                + "2\n01:02:03,5 --> 01:02:04,250\nTwo\n"), "UTF-8", 0);
        // Two cues give four event times, one for each start and each end.
        assertEquals(4, s.getEventTimeCount());
        assertEquals(1_000_000L, s.getEventTime(0));
        assertEquals(2_500_000L, s.getEventTime(1));
        // 01:02:03,5 is 3723.5 s. A one-digit millisecond field counts as 500 ms, not 5.
        assertEquals(3_723_500_000L, s.getEventTime(2));
        assertEquals(3_724_250_000L, s.getEventTime(3));
        assertEquals("", textAt(s, 999_999));
        // The start is inclusive and the <i> tag is stripped from the text.
        assertEquals("One", textAt(s, 1_000_000));
        // The end is exclusive, so at 2.5 s nothing shows.
        assertEquals("", textAt(s, 2_500_000));
        // 3000 s falls between the two cues.
        assertEquals("", textAt(s, 3_000_000_000L));
        assertEquals("Two", textAt(s, 3_723_500_000L));
    }

    @Test
    public void ssaTimesAndText() throws Exception {
        Subtitle s = new SsaParser().parse(in("[Events]\n"
                + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:01:02.50,1:00:00.00,Default,,0,0,0,,{\\an8}Yes, sir\n"), "UTF-8", 0);
        assertEquals(2, s.getEventTimeCount());
        assertEquals(62_500_000L, s.getEventTime(0));
        // SSA fractions are hundredths of a second, so .50 is 500 ms and the start is 62.5 s.
        assertEquals(3_600_000_000L, s.getEventTime(1));
        // Commas after the Format's last field stay in the text, while the {\an8} override is
        // removed.
        assertEquals("Yes, sir", textAt(s, 62_500_000));

        // Lines out of time order, the second cue starting before the first ends.
        s = new SsaParser().parse(in("[Events]\n"
                + "Dialogue: 0,0:00:05.00,0:00:09.00,Default,,0,0,0,,Late\n"
                + "Dialogue: 0,0:00:01.00,0:00:06.00,Default,,0,0,0,,Early\n"), "UTF-8", 0);
        assertEquals("", textAt(s, 500_000));
        // Cues are ordered by time, not by line. At 2 s only Early shows, and at 7 s Early has
        // ended at 6 s.
        assertEquals("Early", textAt(s, 2_000_000));
        assertEquals("Late", textAt(s, 7_000_000));
        assertEquals("", textAt(s, 9_500_000));
    }
}
