package com.obdevo.player.subtitle;

import android.os.Handler;
import android.os.Looper;

import com.obdevo.player.subtitle.api.Subtitle;
import com.obdevo.player.subtitle.api.SubtitleParser;
import com.obdevo.player.subtitle.parser.srt.SrtParser;
import com.obdevo.player.subtitle.parser.ssa.SsaParser;
import com.obdevo.player.subtitle.util.CharsetDetector;
import com.obdevo.player.subtitle.util.ParserException;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

/**
 * Reads a local or smb:// subtitle file, detects its charset and parses it by its extension
 * (.srt as SubRip, .ssa and .ass as SSA), then hands the result to the controller on the main
 * thread. A file that can't be read is only logged; one that gives no subtitle is a parse error.
 */
class SubtitleLoadTask implements Runnable {

    private static final String SMB_SCHEME = "smb://";

    final SubtitleController controller;
    final String path;
    final int loadId;

    SubtitleLoadTask(SubtitleController controller, String path, int loadId) {
        this.controller = controller;
        this.path = path;
        this.loadId = loadId;
    }

    @Override
    public void run() {
        Subtitle subtitle = null;
        boolean parseError = false;
        byte[] data = null;
        try {
            // On a read failure data stays null, parsing is skipped and null goes back with
            // parseError false.
            data = read(path);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
        if (data != null) {
            try {
                // The parser is chosen by file extension only, not by content.
                SubtitleParser parser = findParser(path);
                if (parser == null) {
                    throw new ParserException("Unknown subtitle format: " + path);
                }
                // The whole file is read into memory first, so its charset can be detected from
                // the bytes before parsing.
                subtitle = parser.parse(new ByteArrayInputStream(data), CharsetDetector.detect(data), 0);
                // A file that parses but has no cue events counts as a parse error.
                if (subtitle.getEventTimeCount() == 0) {
                    throw new ParserException("No cues in " + path);
                }
            } catch (IOException | RuntimeException e) {
                ErrorLogger.log(e);
                subtitle = null;
                parseError = true;
            }
        }
        // Posted to the main looper, where the controller's state and the layout are handled.
        new Handler(Looper.getMainLooper()).post(new SubtitleLoadedTask(controller, loadId, subtitle, parseError));
    }

    private static SubtitleParser findParser(String path) {
        // Locale.US so the extension match doesn't depend on the device's case rules.
        String name = path.toLowerCase(Locale.US);
        String mimeType = null;
        if (name.endsWith(".srt")) {
            mimeType = "application/x-subrip";
        } else if (name.endsWith(".ssa") || name.endsWith(".ass")) {
            mimeType = "application/x-ssa";
        }
        SubtitleParser[] parsers = {new SrtParser(), new SsaParser()};
        for (SubtitleParser parser : parsers) {
            if (parser.canParse(mimeType)) {
                return parser;
            }
        }
        return null;
    }

    private static byte[] read(String path) throws IOException {
        InputStream in = path.startsWith(SMB_SCHEME) ? new SmbFileInputStream(openSmbFile(path))
                : new FileInputStream(path);
        // The stream is closed even when a read fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * smb://[[domain;]user[:password]@]host/share/path. No user and no password (as in
     * smb://:@host/...) is an anonymous login.
     */
    private static SmbFile openSmbFile(String path) throws IOException {
        String rest = path.substring(SMB_SCHEME.length());
        int slash = rest.indexOf('/');
        int at = rest.lastIndexOf('@', slash < 0 ? rest.length() : slash);
        // With no '@', at is -1 and the whole rest becomes the URL.
        String userInfo = at < 0 ? "" : rest.substring(0, at);
        String url = SMB_SCHEME + rest.substring(at + 1);
        NtlmPasswordAuthentication auth = userInfo.replace(":", "").replace(";", "").length() == 0
                ? NtlmPasswordAuthentication.ANONYMOUS : new NtlmPasswordAuthentication(userInfo);
        return new SmbFile(url, auth);
    }
}
