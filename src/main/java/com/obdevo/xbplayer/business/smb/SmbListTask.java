/*
 * Background job that lists one SMB directory and wraps the outcome in an SmbResult for the
 * caller's callback.
 */
package com.obdevo.xbplayer.business.smb;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;

import java.util.List;

class SmbListTask implements Producer {
    final FileInfoFilter filter;
    final String path;
    final SortOrder sortOrder;
    final SmbManager manager;

    SmbListTask(SmbManager manager, String path, SortOrder sortOrder, FileInfoFilter filter) {
        this.manager = manager;
        this.path = path;
        this.sortOrder = sortOrder;
        this.filter = filter;
    }

    @Override
    public Object produce() {
        try{
            List<FileInfo> list = manager.listFiles(path, sortOrder, filter);
            return new SmbResult(manager, ConnectStatus.Success, list);
        }catch(jcifs.smb.SmbAuthException e){
            return new SmbResult(manager, ConnectStatus.AuthError, null);
        }

    }
}
