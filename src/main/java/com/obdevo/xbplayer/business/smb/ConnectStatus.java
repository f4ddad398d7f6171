/*
 * Outcome of an SMB listing; SmbListTask sets only Success or AuthError.
 */
package com.obdevo.xbplayer.business.smb;

public enum ConnectStatus {
    AuthError,
    CannotConnect,
    Success;

    private ConnectStatus() {
    }
}
