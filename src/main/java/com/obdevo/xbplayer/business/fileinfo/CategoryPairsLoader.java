package com.obdevo.xbplayer.business.fileinfo;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;

/**
 * Returns every file of the type grouped by bucket or by date, with SMB files when LAN videos are on.
 */
class CategoryPairsLoader implements Producer {

    final MediaLibrary library;
    final MediaType type;
    final SortOrder order;

    CategoryPairsLoader(MediaLibrary library, MediaType type, SortOrder order) {
        this.library = library;
        this.type = type;
        this.order = order;
    }

    @Override
    public Object produce() {
        return library.groupMedia(type, order, true);
    }
}
