/*
 * Background job for an automatic login: produce logs in to one server with the user saved for its
 * ip, and yields false when none is saved.
 */
package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.Producer;

class SmbAuthTask implements Producer {
    final String ip;
    final SmbManager manager;

    SmbAuthTask(SmbManager manager, String ip) {
        this.manager = manager;
        this.ip = ip;
    }

    @Override
    public Object produce() {
        return authenticate();
    }

    public Boolean authenticate() {
        return this.manager.tryAutoLogin(this.ip);
    }
}
