package com.obdevo.xbplayer.business.fileinfo;

import android.text.TextUtils;

import com.obdevo.xbplayer.business.thumb.FileTypeDetector;
import com.obdevo.xbplayer.util.FileNameUtils;

class ValidMediaFilter extends VisibleFileInfoFilter {
    final MediaLibrary library;

    ValidMediaFilter(MediaLibrary library) {
        this.library = library;
    }

    @Override
    public boolean accept(FileInfo fileInfo) {
        // A hidden name never counts. A directory counts only if it is non-empty. A file counts if
        // it is a known media type, or has no extension and is over 1,000,000 bytes.
        if (!super.accept(fileInfo)) {
            return false;
        } else if (fileInfo.isDirectory) {
            return fileInfo.childCount > 0;
        } else {
            return (TextUtils.isEmpty(FileNameUtils.getExtension(fileInfo.fileName))
                    && fileInfo.fileSize > 1000000) || FileTypeDetector.isMediaFile(
                    fileInfo.fileName);
        }
    }
}
