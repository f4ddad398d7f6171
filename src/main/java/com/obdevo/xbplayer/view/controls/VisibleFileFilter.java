/*
 * Decides which entries the hub's local and SMB listings show: folders with at least one child,
 * recognized media files, and extensionless files larger than 1,000,000 bytes.
 */
package com.obdevo.xbplayer.view.controls;

import android.text.TextUtils;

import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;
import com.obdevo.xbplayer.business.thumb.FileTypeDetector;

class VisibleFileFilter implements FileInfoFilter {
    final FileInteractionHub hub;

    VisibleFileFilter(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public boolean accept(FileInfo fi) {
        if (fi.isDirectory) return fi.childCount > 0;
        // && binds before ||, so an extensionless "clip" of 2 MB passes, while a 500 KB one passes
        // only if isMediaFile accepts it.
        return TextUtils.isEmpty(FileNameUtils.getExtension(fi.fileName)) && fi.fileSize > 1 * 1000 * 1000 || FileTypeDetector.isMediaFile(fi.fileName);
    }
}
