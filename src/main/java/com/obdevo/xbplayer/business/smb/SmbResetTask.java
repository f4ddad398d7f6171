/*
 * Background job that clears the SMB video data, then notifies the owner and yields null.
 */
package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.xbplayer.db.RemoteDatabaseHelper;

class SmbResetTask implements Producer {
    final ScanStateManager owner;

    SmbResetTask(ScanStateManager owner) {
        this.owner = owner;
    }

    @Override
    public Object produce() {
        // Both tables are cleared while owner.lock is held, so code synchronized on that lock
        // cannot run between the two clears; onReset runs after the lock is released.
        synchronized (owner.lock) {
            RemoteDatabaseHelper.getInstance().clearVideoTable();
            RemoteDatabaseHelper.getInstance().clearVideoDeviceTable();
        }
        owner.onReset();
        return null;
    }
}
