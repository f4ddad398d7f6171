/*
 * Handles the result of an SMB folder listing for the hub. A null result clears the list, and an
 * auth error either opens the login check or fails straight away. Any other status shows the
 * returned items, with a toast first when the host could not be reached.
 */
package com.obdevo.xbplayer.view.controls;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.ToastUtils;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.smb.ConnectStatus;
import com.obdevo.xbplayer.business.smb.SmbLoginHelper;
import com.obdevo.xbplayer.business.smb.SmbConnection;
import com.obdevo.xbplayer.business.smb.SmbResult;

class ConnectionResultCallback implements ResultCallback<SmbResult> {
    final FileInteractionHub hub;
    final boolean promptAuth;

    ConnectionResultCallback(FileInteractionHub hub, boolean promptAuth) {
        this.hub = hub;
        this.promptAuth = promptAuth;
    }

    @Override
    public void onResult(SmbResult result) {
        if (result == null) {
            this.hub.updateFiles(null);
            return;
        }
        ConnectStatus status = result.status;
        if (status == ConnectStatus.AuthError) {
            // Only the first attempt prompts. AuthConfirmCallback retries with promptAuth false,
            // so a repeated auth error goes to onAuthFailed and cannot loop back into another
            // prompt.
            if (promptAuth) {
                SmbLoginHelper scanner = new SmbLoginHelper(this.hub.listener.getActivity());
                scanner.verifyAccess(SmbConnection.getIp(this.hub.currentPath), new AuthConfirmCallback(this));
            } else {
                this.hub.onAuthFailed();
            }
        } else {
            if (status == ConnectStatus.CannotConnect) ToastUtils.show(R.string.message_cannot_connect);
            this.hub.updateFiles(result.items);
        }
    }
}
