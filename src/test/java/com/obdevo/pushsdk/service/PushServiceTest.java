package com.obdevo.pushsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;

import com.obdevo.pushsdk.PushClient;
import com.obdevo.pushsdk.PushManager;
import com.obdevo.pushsdk.tv.PushInitializer;
import com.obdevo.pushsdk.tv.server.ServerManager;
import com.obdevo.pushsdk.tv.server.TaskManager;
import com.obdevo.pushsdk.tv.weixin.WeiXinBusiness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The push SDK keeps its context in statics, which outlive a test's application.
        PushInitializer.appContext = app;
    }

    @After
    public void tearDown() {
        // Stops each test's server so the next test can bind its port.
        ServerManager.getInstance().stopServer();
    }

    /** {status, body} of a request to the push server on 127.0.0.1; status -1 when nothing answers. */
    public static String[] http(String method, String path, String body) throws IOException {
        // The port is read on each call, so requests follow the server after it moves.
        URL url = new URL("http://127.0.0.1:" + ServerManager.getInstance().getPort() + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(2000);
        c.setReadTimeout(2000);
        try {
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            // HttpURLConnection keeps the body of a 4xx or 5xx reply in the error stream;
            // getInputStream would throw instead.
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            return new String[] {"" + status, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        } catch (IOException e) {
            // A refused or timed-out connection maps to -1, which callers read as a stopped
            // server.
            return new String[] {"-1", ""};
        }
    }

    /**
     * Runs the main looper until no check is pending and the push server answers. It binds 1 s
     * after its start; 6 s is less than the heartbeat's 10 s, which would hide a server lost on the way.
     */
    public static void awaitServer() throws Exception {
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end && (TaskManager.getInstance().hasTask(-1) || !http("GET", "/check", null)[0].equals("200"))) {
            // Robolectric's main looper runs posted work only when idled, so the server's checks
            // advance here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static ComponentName resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0)
                .getComponentInfo().getComponentName();
    }

    @Test
    public void startRunsServerOnNextFreePortAndAlarmRestartsService() throws Exception {
        int port = ServerManager.getInstance().getPort();
        try (ServerSocket taken = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"))) {
            PushManager.getInstance().init(app);
            Intent sent = shadowOf(app).getNextStartedService();
            assertEquals(new ComponentName(app, PushService.class), resolve(sent));
            // Robolectric records startService without running it, so the service is driven by
            // hand.
            Robolectric.buildService(PushService.class, sent).create().startCommand(0, 1);
            awaitServer();
        }
        // Starting from port N with N taken, the server ends on N + 1.
        assertEquals(port + 1, ServerManager.getInstance().getPort());
        String[] check = http("GET", "/check", null);
        assertEquals("200", check[0]);
        assertEquals("", check[1]);
        assertEquals("404", http("GET", "/other", null)[0]);

        Boolean[] alive = new Boolean[1];
        String[] device = new String[1];
        TaskManager.getInstance().checkServer(result -> alive[0] = result);
        WeiXinBusiness.getInstance().queryDeviceInfo(true, result -> device[0] = result);
        // Up to 500 rounds of 20 ms, about 10 s. Idling delivers the async result on the main
        // thread.
        for (int i = 0; i < 500 && alive[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, alive[0]);
        assertEquals("http://0.0.0.0:" + (port + 1), device[0]);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The restart alarm repeats every 30000 ms.
        assertEquals(30000, alarm.getIntervalMs());
        // Android 12+ refuses a PendingIntent that is neither mutable nor immutable.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        // Firing the alarm must start PushService again.
        alarm.operation.send();
        assertEquals(new ComponentName(app, PushService.class), resolve(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void connectivityChangeStartsServiceThatRestartsStoppedServer() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent refresh = shadowOf(app).getNextStartedService();
        // The broadcast's start intent carries action 1, the same intent later reused as the
        // heartbeat.
        assertEquals(1, refresh.getIntExtra("action", 0));
        // Not running yet: the system creates the service, then hands it the command.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, refresh).create().startCommand(0, 1);
        awaitServer();
        assertEquals("200", http("GET", "/check", null)[0]);

        // Action 3 stops the server at once, so /check gets no answer.
        service.withIntent(new Intent().putExtra("action", 3)).startCommand(0, 2);
        assertEquals("-1", http("GET", "/check", null)[0]);
        // The heartbeat's check fails, so the server is restarted.
        service.withIntent(refresh).startCommand(0, 3);
        awaitServer();
        assertEquals("200", http("GET", "/check", null)[0]);
    }

    @Test
    public void clientRegistersListenerAcrossProcesses() throws Exception {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        IBinder stub = service.onBind(new Intent());
        // The service runs in ":push": the app gets a proxy, which has no local interface.
        IBinder proxy = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
                (p, m, args) -> m.getName().equals("queryLocalInterface") ? null : m.invoke(stub, args));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), proxy);
        // Clearing the client's connection makes start bind anew instead of reusing one left by an
        // earlier test.
        java.lang.reflect.Field connection = PushClient.class.getDeclaredField("connection");
        connection.setAccessible(true);
        connection.set(PushClient.getInstance(), null);

        PushClient.getInstance().start(app);
        shadowOf(Looper.getMainLooper()).idle();
        // One registered callback shows that registration works through a proxy with no local
        // interface.
        assertEquals(1, service.callbacks.getRegisteredCallbackCount());
    }
}
