package com.obdevo.xbplayer.business.smb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.TaskManager;
import com.obdevo.xbplayer.business.event.DeviceListEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;
import com.obdevo.xbplayer.db.RemoteDatabaseHelper;
import com.obdevo.xbplayer.util.Preferences;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The known SMB servers (table smb_device) and the scan that finds servers on the local network by
 * probing the SMB port.
 */
public class SmbDeviceManager extends TaskManager {
    private static final String TAG = SmbDeviceManager.class.getSimpleName();
    private static final SmbDeviceManager INSTANCE = new SmbDeviceManager();

    /**
     * Setting with the addresses the scan probes: "a.b.c.d" or "a.b.c.d-e.f.g.h". When it is empty
     * the scan takes the hosts of this device's own IPv4 network (at most its /24).
     */
    public static final String SCAN_RANGE_KEY = "s_smb_scan_range";

    private static final int SCAN_TAG = 1;
    /**
     * Up to 32 hosts are probed at once, each for at most PROBE_TIMEOUT_MS.
     */
    private static final int PROBE_THREADS = 32;
    private static final int PROBE_TIMEOUT_MS = 400;
    /**
     * The range setting is cut to its first 1024 addresses.
     */
    private static final int MAX_HOSTS = 1024;

    private volatile boolean scanning;

    public static SmbDeviceManager getInstance() {
        return INSTANCE;
    }

    private SmbDeviceManager() {
    }

    private Dao<SmbDeviceBean, Integer> getDao() throws java.sql.SQLException {
        return RemoteDatabaseHelper.getInstance().getDao(SmbDeviceBean.class);
    }

    /**
     * The saved device with this ip, or null.
     */
    public SmbDeviceBean findDevice(String ip) {
        try {
            // If several rows share the ip, the first one returned is used.
            List<SmbDeviceBean> devices = getDao().queryBuilder().where().eq("ip", new SelectArg(ip)).query();
            if (devices != null && devices.size() > 0) {
                return devices.get(0);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    public void saveDevice(SmbDeviceBean device) {
        try {
            getDao().createOrUpdate(device);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Reads the saved devices in the background; the callback gets the list (empty on an error).
     */
    public void loadDevices(ResultCallback<List<SmbDeviceBean>> callback) {
        execute(new SmbDeviceLoadTask(this), callback);
    }

    final List<SmbDeviceBean> listDevices() {
        try {
            return getDao().queryForAll();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return new ArrayList<SmbDeviceBean>();
    }

    /**
     * Starts the host scan unless one is running. DeviceListEvent(SCANNING) is posted when it
     * starts and whenever it saves a new server, DeviceListEvent(FINISHED) when it ends; then the
     * callback gets the device list.
     */
    public synchronized void startScan(ResultCallback callback) {
        if (scanning) {
            return;
        }
        // Set under the monitor before the task is queued; scanHosts clears it in its finally.
        scanning = true;
        executeTagged(new SmbHostScanTask(this), callback, SCAN_TAG, false);
    }

    public boolean isScanning() {
        return scanning;
    }

    final List<SmbDeviceBean> scanHosts() {
        try {
            // The saved list is posted first, so screens show the known devices while probing
            // runs.
            TaskPoster.postEvent(new DeviceListEvent(listDevices(), DeviceListEvent.SCANNING));
            List<String> hosts = getScanHosts();
            Log.i(TAG, "probing " + hosts.size() + " hosts");
            ExecutorService pool = Executors.newFixedThreadPool(PROBE_THREADS);
            for (String host : hosts) {
                pool.execute(new SmbHostProbeTask(this, host, PROBE_TIMEOUT_MS));
            }
            // shutdown lets every queued probe still run; it only refuses new ones.
            pool.shutdown();
            // Each round of 32 probes may take up to 400 ms; twice that per round plus 5 s. For
            // 254 hosts: 2 * 400 * (254 / 32 + 1) + 5000 = 11400 ms. A probe still running when
            // the wait ends keeps going and may still save its host.
            pool.awaitTermination(2 * PROBE_TIMEOUT_MS * (hosts.size() / PROBE_THREADS + 1) + 5000,
                    TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // Cleared before the final list is read; a new scan may start from here.
            scanning = false;
        }
        List<SmbDeviceBean> devices = listDevices();
        TaskPoster.postEvent(new DeviceListEvent(devices, DeviceListEvent.FINISHED));
        return devices;
    }

    /**
     * A host that answered on the SMB port: saved as a found device (type 0, named by its ip)
     * unless it is known already.
     */
    final synchronized void onHostFound(String host) {
        if (findDevice(host) == null) {
            SmbDeviceBean device = new SmbDeviceBean();
            device.setIp(host);
            device.setDeviceName(host);
            device.setNeedAuth(false);
            device.setType(0);
            saveDevice(device);
            TaskPoster.postEvent(new DeviceListEvent(listDevices(), DeviceListEvent.SCANNING));
        }
    }

    /**
     * The hosts of the range setting, or else of this device's own network; none when neither is
     * known.
     */
    private List<String> getScanHosts() {
        List<String> hosts = new ArrayList<String>();
        long first;
        long last;
        String range = Preferences.getString(SCAN_RANGE_KEY, "");
        if (!TextUtils.isEmpty(range)) {
            String[] parts = range.trim().split("\\s*-\\s*");
            first = parseAddress(parts[0]);
            last = parts.length > 1 ? parseAddress(parts[1]) : first;
        } else {
            LinkAddress own = findOwnAddress();
            if (own == null) {
                return hosts;
            }
            long address = parseAddress(own.getAddress().getHostAddress());
            // The prefix is raised to at least 24, so a larger network scans only the /24 around
            // this device (at most 254 hosts).
            int prefix = Math.max(own.getPrefixLength(), 24);
            long mask = (0xffffffffL << (32 - prefix)) & 0xffffffffL;
            long network = address & mask;
            long broadcast = network | (~mask & 0xffffffffL);
            // Network and broadcast addresses are no hosts.
            first = prefix < 31 ? network + 1 : network;
            last = prefix < 31 ? broadcast - 1 : broadcast;
        }
        // An address that does not parse gives -1; a start after the end gives no hosts.
        if (first < 0 || last < first) {
            Log.e(TAG, "bad scan range " + range);
            return hosts;
        }
        for (long a = first; a <= last && hosts.size() < MAX_HOSTS; a++) {
            // Back to dotted form, one byte per part from the highest.
            hosts.add(((a >> 24) & 0xff) + "." + ((a >> 16) & 0xff) + "." + ((a >> 8) & 0xff) + "." + (a & 0xff));
        }
        return hosts;
    }

    /**
     * The first IPv4 address, other than loopback, of this device's networks.
     */
    private LinkAddress findOwnAddress() {
        try {
            ConnectivityManager cm = (ConnectivityManager) GlobalApplication.appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            for (Network network : cm.getAllNetworks()) {
                LinkProperties properties = cm.getLinkProperties(network);
                if (properties == null) {
                    continue;
                }
                for (LinkAddress linkAddress : properties.getLinkAddresses()) {
                    InetAddress address = linkAddress.getAddress();
                    // Returns the first match in the order the networks and their addresses are
                    // listed.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return linkAddress;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * A dotted IPv4 address as a number, or -1.
     */
    private static long parseAddress(String address) {
        String[] parts = address.trim().split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        try {
            for (String part : parts) {
                int b = Integer.parseInt(part);
                // Negative parts such as "-1" parse but are rejected here, as are parts above 255.
                if (b < 0 || b > 255) {
                    return -1;
                }
                value = (value << 8) | b;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return value;
    }
}
