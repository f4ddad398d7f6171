package com.obdevo.pushsdk.tv.weixin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdevo.pushsdk.R;
import com.obdevo.pushsdk.service.PushService;
import com.obdevo.pushsdk.service.PushServiceTest;
import com.obdevo.pushsdk.tv.PushInitializer;
import com.obdevo.pushsdk.tv.bean.weixin.WxResInfo;
import com.obdevo.pushsdk.tv.dialog.SilentDownloadDialog;
import com.obdevo.pushsdk.tv.server.ServerManager;
import com.obdevo.pushsdk.tv.util.VolumeManager;
import com.obdevo.pushsdk.tv.util.VolumeManagerTest;
import com.obdevo.xbplayer.system.service.BackgroundService;
import com.obdevo.xbplayer.view.PlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Pushes from a phone: HTTP on 127.0.0.1 to the server PushService runs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class WeiXinBusinessTest {
    /**
     * A fresh temporary folder per test; the APK test puts its mounts file here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The push code reads this static context, so it is set before PushService is created.
        PushInitializer.appContext = app;
        Robolectric.buildService(PushService.class).create();
        // Waits until the server PushService starts is listening; a request sent earlier would
        // fail to connect.
        PushServiceTest.awaitServer();
    }

    @After
    public void tearDown() throws Exception {
        // Stopped after each test so every setUp starts its own server.
        ServerManager.getInstance().stopServer();
        // Undoes the mounts file the APK test installs, so later tests do not download into a
        // deleted temp folder.
        VolumeManagerTest.useMounts(null);
    }

    /**
     * Every push is answered with HTTP 200, even a failed one; whether it worked is the ret field
     * of the JSON body.
     */
    private static WxResInfo push(String method, String path, String body) throws Exception {
        String[] reply = PushServiceTest.http(method, path, body);
        assertEquals("200", reply[0]);
        return new Gson().fromJson(reply[1], WxResInfo.class);
    }

    @Test
    public void pushedVideoUrlOpensPlayer() throws Exception {
        WxResInfo res = push("POST", "/wx_intent", "{\"action\":\"android.intent.action.VIEW\","
                + "\"data\":\"http://127.0.0.1:8080/movie.mp4\","
                + "\"values\":[{\"type\":1,\"name\":\"title\",\"value\":\"Movie\"}]}");
        assertTrue(res.ret);
        assertEquals(3, res.version);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The pushed intent names only an action and data, so the activity it reaches is found
        // through the package manager.
        assertEquals(PlayerActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals(Uri.parse("http://127.0.0.1:8080/movie.mp4"), started.getData());
        assertEquals("Movie", started.getStringExtra("title"));
    }

    @Test
    public void pushedServiceAndBroadcastStart() throws Exception {
        // A GET push carries the fields in its URL.
        assertTrue(push("GET", "/wx_intent?isService=true&pack=" + app.getPackageName() + "&act="
                + BackgroundService.class.getName() + "&values=" + Uri.encode("[{\"name\":\"scan_path\",\"value\":\"/v.mp4\"}]"), null).ret);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, BackgroundService.class), service.getComponent());
        assertEquals("/v.mp4", service.getStringExtra("scan_path"));

        assertTrue(push("POST", "/wx_intent", "{\"action\":\"com.example.PUSHED\",\"isBroadcast\":true}").ret);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.example.PUSHED", sent.get(sent.size() - 1).getAction());
        // A broadcast push starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void malformedBodyFailsAndServerGoesOn() throws Exception {
        // Truncated JSON still gets a 200 with ret false, and the /check request after it shows
        // the server keeps answering.
        assertFalse(push("POST", "/wx_intent", "{\"action\": [oops").ret);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("200", PushServiceTest.http("GET", "/check", null)[0]);
    }

    @Test
    public void pushedApkIsDownloadedWithProgressAndInstalled() throws Exception {
        // Points VolumeManager at a mounts file in the temp folder; tearDown undoes it.
        VolumeManagerTest.useMounts(tmp.newFile("mounts"));
        // 200000 equal bytes; the saved file must match them byte for byte.
        byte[] apk = new byte[200000];
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system pick a free port, which the URL reads back from getAddress.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            // The length header gives the client the total size of the download.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        files.start();
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort();
            assertTrue(push("GET", "/wx_apk?packUrl=" + Uri.encode(url + "/game.apk") + "&packName=com.example.game", null).ret);
            // The download runs off the test thread, so the install intent is polled for.
            Intent install = awaitActivity();
            // The file is named after packName, not after the URL's game.apk.
            File file = new File(VolumeManager.getWritableVolumePath(), "Download/com.example.game.apk");
            assertEquals(Uri.parse("file://" + file), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            SilentDownloadDialog dialog = (SilentDownloadDialog) ShadowDialog.getLatestDialog();
            assertEquals("正在下载 com.example.game", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());
            // By the time the installer starts, the dialog shows 100 and is hidden.
            assertFalse(dialog.isShowing());

            // An intent for an app that is not installed brings its APK.
            assertTrue(push("POST", "/wx_intent", "{\"packName\":\"com.example.absent\",\"packUrl\":\"" + url + "/a.apk\"}").ret);
            assertTrue(awaitActivity().getData().getPath().endsWith("/Download/com.example.absent.apk"));
        } finally {
            // stop(0) ends the server at once, without waiting for open exchanges.
            files.stop(0);
        }
    }

    /**
     * Polls up to 150 times, 100 ms apart (about 15 s), idling the main looper each time so posted
     * work runs; returns null if nothing started.
     */
    private Intent awaitActivity() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 150 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }
}
