package com.obdevo.xbplayer.business.smb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.obdevo.player.IjkVideoView;
import com.obdevo.player.subtitle.SubtitleController;
import com.obdevo.player.subtitle.SubtitleLayout;
import com.obdevo.xbplayer.LocalVideos;
import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.httpserver.SmbServerManager;
import com.obdevo.xbplayer.business.player.SubtitleManager;
import com.obdevo.xbplayer.db.RemoteDatabaseHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The login check and the stream server's replies, against the Samba of {@link Samba}.
 */
@RunWith(RobolectricTestRunner.class)
public class SmbManagerTest {
    private static final String IP = "127.0.0.1";

    @BeforeClass
    public static void startSamba() throws Exception {
        Samba.start();
    }

    @AfterClass
    public static void stopSamba() throws Exception {
        Samba.stop();
    }

    @Test
    public void subtitleBesideAnSmbVideoShowsOnGuestAndLoggedInShares() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SubtitleLayout layout = new SubtitleLayout(context);
        IjkVideoView video = new IjkVideoView(context);
        // Robolectric's fake player needs media info (60000 ms here) for a path before the video
        // can use it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/v.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        video.setVideoPath("/sdcard/v.mp4");
        boolean[] error = new boolean[1];
        // The error callback only sets a flag, which must stay false.
        SubtitleController controller = new SubtitleController(layout, video, () -> error[0] = true);
        video.setSubtitleController(controller);
        SubtitleManager.getInstance().attach(controller);
        // Guest share, no login yet: b.en.srt beside b.mkv supplies "Hi".
        assertEquals("Hi", cueAt1500(video, layout, Samba.MOVIES + "b.mkv"));

        saveDevice();
        assertTrue(SmbManager.getInstance().login(Samba.USER, Samba.PASSWORD, IP));
        // The priv share needs the login above; p.srt supplies "Ours".
        assertEquals("Ours", cueAt1500(video, layout, "smb://127.0.0.1/priv/p.mp4"));
        assertFalse(error[0]);
    }

    /** Loads the smb video's subtitle as the player does (by its stream URL): its text at 1.5 s. */
    private static String cueAt1500(IjkVideoView video, SubtitleLayout layout, String path) {
        // The subtitle is found through the http stream URL, not the smb path.
        SubtitleManager.getInstance().loadSubtitle(SmbManager.getInstance().getOpenUrl(path));
        LocalVideos.waitFor(() -> SubtitleManager.getInstance().isShowing());
        TextView text = (TextView) layout.getChildAt(0);
        video.setResumePosition(500);
        LocalVideos.idle();
        // At 0.5 s, before the cue starting at 1 s, the text is hidden.
        assertEquals(View.INVISIBLE, text.getVisibility());
        video.setResumePosition(1500);
        LocalVideos.idle();
        // An empty string means no cue is visible.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    /** The device as the LAN screen saves it, with no user yet. */
    private static void saveDevice() {
        // Clears stored users so a login from another test does not carry over.
        RemoteDatabaseHelper.getInstance().clearUserTable();
        SmbDeviceBean device = new SmbDeviceBean();
        device.setIp(IP);
        device.setDeviceName(IP);
        SmbDeviceManager.getInstance().saveDevice(device);
    }

    @Test
    public void loginTellsAnonymousWrongAndRightPasswordsApart() throws Exception {
        saveDevice();
        SmbManager smb = SmbManager.getInstance();
        // Browsing the guest share leaves an anonymous session open on the connection.
        assertEquals(5, smb.listFiles(Samba.MOVIES, SortOrder.name, null).size());

        // A wrong password fails even with the anonymous session open, and stores no user.
        assertFalse(smb.login(Samba.USER, "wrong", IP));
        assertNull(smb.findUser(IP));
        // Empty user and password log in as guest, and the device is marked as not needing auth.
        assertTrue(smb.login("", "", IP));
        assertFalse(SmbDeviceManager.getInstance().findDevice(IP).isNeedAuth());
        // A real login marks the device as needing auth.
        assertTrue(smb.login(Samba.USER, Samba.PASSWORD, IP));
        assertTrue(SmbDeviceManager.getInstance().findDevice(IP).isNeedAuth());
        // A later wrong password fails and leaves the stored user and password in place.
        assertFalse(smb.login(Samba.USER, "wrong", IP));
        assertEquals(Samba.PASSWORD, smb.findUser(IP).getPassword());
    }

    @Test
    public void streamUrlRoundTripsAndAnswersRanges() throws Exception {
        SmbServerManager server = SmbServerManager.getInstance();
        // Only a server this test started is stopped afterwards.
        boolean started = server.startServer();
        try {
            String path = Samba.MOVIES + Samba.VIDEO;
            String url = SmbManager.getInstance().getOpenUrl(path);
            // The decoded URL path maps back to the smb path, with its space, '&' and non-ASCII
            // letter intact.
            assertEquals(path, SmbConnection.toSmbPath(Uri.decode(new URL(url).getPath())));
            // No Range header: 200, no Content-Range, all 3000 bytes.
            assertEquals("200 null 3000", get(url, null));
            assertEquals("206 bytes 2000-2999/3000 1000", get(url, "bytes=2000-"));
            assertEquals("206 bytes 100-199/3000 100", get(url, "bytes=100-199"));
            // A range end past the file is clipped to byte 2999, the last one.
            assertEquals("206 bytes 2900-2999/3000 100", get(url, "bytes=2900-5000"));
        } finally {
            if (started) {
                server.stopServer();
            }
        }
    }

    /** Status, Content-Range and length of the reply, whose bytes must be the range's. */
    private static String get(String url, String range) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        String contentRange = connection.getHeaderField("Content-Range");
        // Takes the first number of "bytes 2000-2999/3000", here 2000; a reply without
        // Content-Range starts at 0.
        int start = contentRange == null ? 0 : Integer.parseInt(contentRange.replaceAll("bytes (\\d+)-.*", "$1"));
        try (InputStream in = connection.getInputStream()) {
            byte[] body = in.readAllBytes();
            for (int i = 0; i < body.length; i++) {
                // The file's byte i is (byte) i.
                assertEquals((byte) (start + i), body[i]);
            }
            return connection.getResponseCode() + " " + contentRange + " " + body.length;
        }
    }
}
