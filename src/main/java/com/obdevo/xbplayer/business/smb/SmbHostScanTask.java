package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.Producer;

/**
 * Runs the host scan; its result is the device list after the scan.
 */
class SmbHostScanTask implements Producer {
    final SmbDeviceManager manager;

    SmbHostScanTask(SmbDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public Object produce() {
        // The list read after probing, which is also posted with FINISHED.
        return manager.scanHosts();
    }
}
