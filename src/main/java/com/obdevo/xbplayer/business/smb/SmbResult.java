/*
 * Outcome of an SMB directory listing: a status plus the listed entries, with items null when the
 * status is AuthError.
 */
package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.fileinfo.FileInfo;

import java.util.List;

public class SmbResult {
    public List<FileInfo> items;
    public ConnectStatus status;
    final SmbManager manager;

    public SmbResult(SmbManager manager, ConnectStatus connectStatus, List<FileInfo> list) {
        this.manager = manager;
        status = connectStatus;
        items = list;
    }
}
