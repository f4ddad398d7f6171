package com.obdevo.xbplayer.business.smb;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.bean.IThumbFileBean;
import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;
import com.obdevo.xbplayer.bean.smb.SmbUserBean;
import com.obdevo.xbplayer.bean.smb.SmbVideoBean;
import com.obdevo.xbplayer.bean.smb.SmbVideoDeviceBean;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.TaskManager;
import com.obdevo.xbplayer.business.event.IndexEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.thumb.FileTypeDetector;
import com.obdevo.xbplayer.db.RemoteDatabaseHelper;
import com.obdevo.xbplayer.util.FileNameUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

/**
 * The LAN video library: scans the saved SMB devices for videos into the smb_video table, and
 * keeps the scan state of each device. While a scan runs, polling posts IndexEvent(5) each
 * second, and IndexEvent(7) once it has ended.
 */
public class ScanStateManager extends TaskManager {
    private static final String TAG = ScanStateManager.class.getSimpleName();
    private static final ScanStateManager INSTANCE = new ScanStateManager();

    /**
     * The tag passed with the scan task to executeTagged.
     */
    private static final int SCAN_TAG = 1;
    /** Folder levels below a share that the scan goes into. */
    private static final int MAX_DEPTH = 8;

    /**
     * Held while the video tables are written.
     */
    final Object lock = new Object();

    /**
     * Non-null only while polling runs; created and cleared only under this object's monitor.
     */
    private Timer timer;
    /**
     * Set by startScan before the task is queued and cleared in refresh's finally, so a second
     * startScan never queues a second scan.
     */
    private volatile boolean scanning;

    public static ScanStateManager getInstance() {
        return INSTANCE;
    }

    private ScanStateManager() {
    }

    /**
     * Scans the saved devices for videos, unless a scan is running, and polls until it ends.
     */
    public synchronized void startScan() {
        if (!scanning) {
            scanning = true;
            executeTagged(new SmbRefreshTask(this), null, SCAN_TAG, false);
        }
        // Polling is started even when a scan already runs; startPolling creates at most one
        // timer.
        startPolling();
    }

    /**
     * Empties the video library and the scan states.
     */
    public void reset() {
        execute(new SmbResetTask(this), null);
    }

    /**
     * Forgets the device at path (its root path or ip): its videos, its scan state, its saved user
     * and the device itself. The callback runs once that is done.
     */
    public void remove(String path, ResultCallback callback) {
        execute(new SmbRemoveTask(this, path), callback);
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * True while a scan or another library task is pending.
     */
    boolean isBusy() {
        return scanning || hasTasks();
    }

    final synchronized void startPolling() {
        if (timer == null) {
            timer = new Timer();
            // The first poll runs at once, then every 1000 ms.
            timer.schedule(new SmbPollTask(this), 0, 1000);
        }
    }

    final synchronized void stopPolling() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the next startPolling makes a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Scans every saved device; returns the number of videos found.
     */
    final Integer refresh() {
        // A failure while listing the devices keeps the videos counted for the devices scanned
        // before it.
        int count = 0;
        try {
            List<SmbDeviceBean> devices = SmbDeviceManager.getInstance().listDevices();
            for (SmbDeviceBean device : devices) {
                count += scanDevice(device);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // Cleared even when the scan fails, so a later startScan can run again.
            scanning = false;
        }
        return count;
    }

    private int scanDevice(SmbDeviceBean device) {
        String ip = device.getIp();
        SmbManager smbManager = SmbManager.getInstance();
        SmbConnection connection = smbManager.getConnection(ip);
        SmbVideoDeviceBean state = new SmbVideoDeviceBean();
        state.setIp(ip);
        state.setScanTime(System.currentTimeMillis());
        // The state is saved as scanning first, with this scan's time, so it is visible while the
        // folders are listed.
        state.setState(SmbVideoDeviceBean.STATE_SCANNING);
        saveState(state);

        int count = 0;
        if (device.isNeedAuth()) {
            SmbUserBean user = smbManager.findUser(ip);
            // A device that needs a login but has no saved user is not contacted; it gets
            // AUTH_ERROR and adds 0.
            if (user == null) {
                state.setState(SmbVideoDeviceBean.STATE_AUTH_ERROR);
                saveState(state);
                return 0;
            }
            connection.setCredentials("", user.getUser(), user.getPassword());
        }
        // Probes this ip on port 445 for up to 1.5 seconds.
        if (!connection.isReachable(ip)) {
            // An offline device keeps the videos of its last scan.
            state.setState(SmbVideoDeviceBean.STATE_OFFLINE);
            saveState(state);
            return 0;
        }
        try {
            List<FileInfo> videos = new ArrayList<FileInfo>();
            // Listing runs outside the lock; only the database write holds it, so findThumbBean,
            // saveThumbBean and removeByPath wait only for the transaction.
            collectVideos(connection, connection.getRootPath(), 0, videos);
            synchronized (lock) {
                // One transaction per device; if it throws, count stays 0 and the device is marked
                // OFFLINE.
                count = RemoteDatabaseHelper.getInstance().callInTransaction(
                        new SmbVideoSaveTask(ip, videos));
            }
            state.setState(SmbVideoDeviceBean.STATE_DONE);
        } catch (SmbAuthException e) {
            ErrorLogger.log(e);
            state.setState(SmbVideoDeviceBean.STATE_AUTH_ERROR);
        } catch (Exception e) {
            ErrorLogger.log(e);
            state.setState(SmbVideoDeviceBean.STATE_OFFLINE);
        }
        // The count is 0 whenever the scan failed.
        state.setVideoCount(count);
        saveState(state);
        return count;
    }

    /**
     * Adds the videos under dirPath to out. A share or folder that cannot be opened (for this
     * user) below the root is skipped.
     */
    private void collectVideos(SmbConnection connection, String dirPath, int depth, List<FileInfo> out)
            throws SmbException {
        // Errors at depth 0 (the server root) reach scanDevice; deeper ones are caught by the
        // caller below.
        List<SmbFile> children = connection.listFiles(dirPath);
        if (children == null) {
            // Null comes only for a path jcifs cannot parse.
            return;
        }
        for (SmbFile child : children) {
            FileInfo info = SmbConnection.toFileInfo(child);
            // Admin shares, unreadable entries and hidden names are left out, along with
            // everything under them.
            if (info == null || FileNameUtils.isHiddenName(info.fileName)) {
                continue;
            }
            if (info.isDirectory) {
                // The root is depth 0 and its shares depth 1; subfolders of a folder at depth
                // MAX_DEPTH are not entered.
                if (depth < MAX_DEPTH) {
                    try {
                        collectVideos(connection, child.getPath(), depth + 1, out);
                    } catch (SmbException e) {
                        Log.w(TAG, "skipped " + info.filePath + ": " + e.getMessage());
                    }
                }
            } else if (FileTypeDetector.isVideoFile(info.fileName)) {
                out.add(info);
            }
        }
    }

    private void saveState(SmbVideoDeviceBean state) {
        try {
            Dao<SmbVideoDeviceBean, String> dao = RemoteDatabaseHelper.getInstance().getDao(SmbVideoDeviceBean.class);
            // One state row per ip (removeByPath deletes it by ip), overwritten by each scan.
            dao.createOrUpdate(state);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Removes what is stored for the device at path; its connection goes back to the anonymous
     * login, as its saved user is gone.
     */
    final void removeByPath(String path) throws SQLException {
        String ip = SmbConnection.getIp(path);
        RemoteDatabaseHelper db = RemoteDatabaseHelper.getInstance();
        // Videos and scan state go under the lock so they are not deleted while a scan writes or a
        // thumbnail row is saved.
        synchronized (lock) {
            Dao<SmbVideoBean, String> videoDao = db.getDao(SmbVideoBean.class);
            DeleteBuilder<SmbVideoBean, String> videos = videoDao.deleteBuilder();
            // SelectArg passes the ip as a bound argument rather than in the SQL text.
            videos.where().eq("ip", new SelectArg(ip));
            videos.delete();

            Dao<SmbVideoDeviceBean, String> stateDao = db.getDao(SmbVideoDeviceBean.class);
            stateDao.deleteById(ip);
        }
        Dao<SmbUserBean, String> userDao = db.getDao(SmbUserBean.class);
        userDao.deleteById(ip);

        Dao<SmbDeviceBean, Integer> deviceDao = db.getDao(SmbDeviceBean.class);
        DeleteBuilder<SmbDeviceBean, Integer> devices = deviceDao.deleteBuilder();
        devices.where().eq("ip", new SelectArg(ip));
        devices.delete();

        SmbManager.getInstance().getConnection(ip).setCredentials("", "", "");
    }

    /**
     * The library has been emptied: screens showing it reload.
     */
    final void onReset() {
        TaskPoster.postEvent(new IndexEvent(7));
    }

    /**
     * The library row of the video at this smb path, or null.
     */
    public IThumbFileBean findThumbBean(String path) {
        try {
            Dao<SmbVideoBean, String> dao = RemoteDatabaseHelper.getInstance().getDao(SmbVideoBean.class);
            // The smb path is the id of a video row.
            return dao.queryForId(path);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * Stores a row read by findThumbBean (with its thumbnail set); a row removed meanwhile stays
     * removed.
     */
    public void saveThumbBean(IThumbFileBean bean) {
        try {
            Dao<SmbVideoBean, String> dao = RemoteDatabaseHelper.getInstance().getDao(SmbVideoBean.class);
            synchronized (lock) {
                // bean must be an SmbVideoBean; any other type throws ClassCastException.
                dao.update((SmbVideoBean) bean);
            }
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
    }
}
