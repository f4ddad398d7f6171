/*
 * Background job that removes entries for one path through ScanStateManager.removeByPath. An
 * SQLException is logged, and the result is null whether or not the removal succeeded.
 */
package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

import java.sql.SQLException;

class SmbRemoveTask implements Producer {
    final ScanStateManager owner;
    final String path;

    SmbRemoveTask(ScanStateManager owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public Object produce() {
        try {
            owner.removeByPath(path);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
        return null;
    }
}
