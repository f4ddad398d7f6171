/*
 * Background job for a login with given credentials: produce passes user, password and ip to
 * SmbManager.login and yields its boolean, which is true only when the server's device is known
 * and the logon succeeds.
 */
package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.Producer;

class SmbConnectTask implements Producer {
    final String ip;
    final SmbManager manager;
    final String password;
    final String user;

    SmbConnectTask(SmbManager manager, String user, String password, String ip) {
        this.manager = manager;
        this.user = user;
        this.password = password;
        this.ip = ip;
    }

    @Override
    public Object produce() {
        return connect();
    }

    public Boolean connect() {
        return this.manager.login(this.user, this.password, this.ip);
    }
}
