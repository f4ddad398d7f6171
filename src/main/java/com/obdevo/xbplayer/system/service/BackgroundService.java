package com.obdevo.xbplayer.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obdevo.xbplayer.business.fileinfo.media.MediaType;
import com.obdevo.xbplayer.business.fileinfo.scan.LocalScanManager;
import com.obdevo.xbplayer.business.httpserver.SmbServerManager;
import com.obdevo.xbplayer.business.smb.ScanStateManager;
import com.obdevo.xbplayer.business.thumb.ThumbScanBusiness;
import com.obdevo.xbplayer.queue.TaskExecutor;

/**
 * Background work the screens ask for with an int extra "action": 1 start-up work (the local
 * video scan), 6 a rescan of the media type in "scan_type" (a MediaType ordinal), 8 the scan of
 * the LAN devices for videos, 9 the thumbnail of the file in "scan_path", 23 the SMB stream proxy.
 * Each request runs in turn on the service's worker thread.
 */
public class BackgroundService extends Service {

    private static final String TAG = BackgroundService.class.getSimpleName();

    /**
     * One worker per service, so requests run strictly in order and a long scan delays the ones
     * after it.
     */
    private final TaskExecutor worker = new TaskExecutor(TAG);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            worker.execute(new ServiceActionTask(this, intent));
        }
        // START_NOT_STICKY: the service is not restarted after its process is killed, and queued
        // requests that did not run are lost.
        return START_NOT_STICKY;
    }

    /**
     * Runs on the worker thread.
     */
    final void handleAction(Intent intent) {
        // A missing action reads as 0 and ends in the default branch.
        int action = intent.getIntExtra("action", 0);
        switch (action) {
            case 1:
                LocalScanManager.getInstance().startScan();
                break;
            // A missing scan_type reads as -1, which matches no ordinal, so nothing runs.
            case 6:
                // The library stores videos only, so only they have anything to rescan.
                if (intent.getIntExtra("scan_type", -1) == MediaType.Video.ordinal()) {
                    LocalScanManager.getInstance().startScan();
                }
                break;
            case 8:
                ScanStateManager.getInstance().startScan();
                break;
            case 9:
                // A missing scan_path is passed on as null.
                ThumbScanBusiness.getInstance().requestThumb(intent.getStringExtra("scan_path"));
                break;
            case 23:
                // Binds its socket on the calling thread, so it must not start on the main one.
                SmbServerManager.getInstance().startServer();
                break;
            default:
                Log.w(TAG, "unknown action " + action);
        }
    }
}
