package com.obdevo.xbplayer.business.smb;

import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.business.Producer;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;

import java.util.List;

/**
 * Lists the LAN library's videos in the given buckets, using the manager's visibility filter.
 */
class SmbVideoLoadTask implements Producer {
    final SmbVideoManager manager;
    final MediaType mediaType;
    final SortOrder sortOrder;
    final String[] bucketNames;
    final boolean needSize;

    /**
     * Arguments are kept as given; the visibility filter is read from the manager when produce
     * runs, not fixed here.
     */
    SmbVideoLoadTask(SmbVideoManager manager, MediaType mediaType, SortOrder sortOrder,
            String[] bucketNames, boolean needSize) {
        this.manager = manager;
        this.mediaType = mediaType;
        this.sortOrder = sortOrder;
        this.bucketNames = bucketNames;
        this.needSize = needSize;
    }

    @Override
    public Object produce() {
        List<FileInfo> files = null;
        try {
            // If the query throws, the result is null, and the callback still runs with that null.
            files = manager.listVideosByBuckets(mediaType, sortOrder, manager.visibleFilter, bucketNames, needSize);
        } catch (Exception ex) {
            // Logged and swallowed, so produce never throws for a failed query.
            ErrorLogger.logException(ex);
        }
        return files;
    }
}
