package com.obdevo.xbplayer.view;

import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;
import com.obdevo.xbplayer.business.ResultCallback;

import java.util.List;

/**
 * Once the saved SMB devices are loaded, starts the background start-up work (which needs them).
 */
class StartupLoadCallback implements ResultCallback<List<SmbDeviceBean>> {

    final StartupActivity activity;

    StartupLoadCallback(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<SmbDeviceBean> devices) {
        // The device list is not used; only the fact that loading finished matters here.
        activity.startBackgroundTask();
    }
}
