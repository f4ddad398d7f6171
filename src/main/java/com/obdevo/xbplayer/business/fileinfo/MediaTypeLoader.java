/*
 * Background query for one media type using a filter the caller supplies instead of the library's
 * own. There is no catch here, so an exception propagates to LoadTask, which logs it and delivers
 * null.
 */
package com.obdevo.xbplayer.business.fileinfo;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;

class MediaTypeLoader implements Producer {
    final MediaLibrary library;
    final MediaType type;
    final SortOrder order;
    final FileInfoFilter fileFilter;

    MediaTypeLoader(MediaLibrary library, MediaType type, SortOrder order,
            FileInfoFilter fileFilter) {
        this.library = library;
        this.type = type;
        this.order = order;
        this.fileFilter = fileFilter;
    }

    @Override
    public Object produce() {
        return library.cache.query(type, order, fileFilter);
    }
}
