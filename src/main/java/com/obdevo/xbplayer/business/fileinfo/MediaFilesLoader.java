/*
 * Background query for media of one type under the given paths, descending into subfolders when
 * includeSub is set, using the library cache and shared filter.
 */
package com.obdevo.xbplayer.business.fileinfo;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

import java.util.List;

class MediaFilesLoader implements Producer {
    final MediaLibrary library;
    final MediaType type;
    final SortOrder order;
    final String[] paths;
    final boolean includeSub;

    MediaFilesLoader(MediaLibrary library, MediaType type, SortOrder order, String[] paths,
            boolean includeSub) {
        this.library = library;
        this.type = type;
        this.order = order;
        this.paths = paths;
        this.includeSub = includeSub;
    }

    @Override
    public Object produce() {
        List<FileInfo> files = null;
        try {
            files = library.cache.query(type, order, library.filter, paths, includeSub);
        } catch (Exception ex) {
            // An error leaves files null, so the callback receives null instead of an empty list.
            ErrorLogger.logException(ex);
        }
        return files;
    }
}
