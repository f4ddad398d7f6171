package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.Producer;

/**
 * Reads the saved devices.
 */
class SmbDeviceLoadTask implements Producer {
    final SmbDeviceManager manager;

    SmbDeviceLoadTask(SmbDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public Object produce() {
        // listDevices gives an empty list on a database error, never null.
        return manager.listDevices();
    }
}
