/*
 * Accepts a listed file only when its extension is a registered image type, so the sibling search
 * in ThumbScanBusiness compares titles against image names only.
 */
package com.obdevo.xbplayer.business.thumb;

import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;

class ThumbFileFilter implements FileInfoFilter {

    private final ThumbScanBusiness owner;

    ThumbFileFilter(ThumbScanBusiness owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(FileInfo info) {
        return FileTypeDetector.isImageFile(info.fileName);
    }
}
