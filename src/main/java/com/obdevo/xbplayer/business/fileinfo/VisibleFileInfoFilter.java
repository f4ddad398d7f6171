/*
 * Rejects entries whose file name FileNameUtils treats as hidden.
 */
package com.obdevo.xbplayer.business.fileinfo;

import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;
import com.obdevo.xbplayer.util.FileNameUtils;

public class VisibleFileInfoFilter implements FileInfoFilter {

    @Override
    public boolean accept(FileInfo file) {
        return !FileNameUtils.isHiddenName(file.fileName);
    }
}
