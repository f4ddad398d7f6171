/*
 * Background job that looks up the saved SMB user for one ip; the result is null when none is
 * found or the lookup fails.
 */
package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.Producer;

class SmbUserQueryTask implements Producer {
    final String ip;
    final SmbManager manager;

    SmbUserQueryTask(SmbManager manager, String ip) {
        this.manager = manager;
        this.ip = ip;
    }

    @Override
    public Object produce() {
        return this.manager.findUser(this.ip);
    }
}
