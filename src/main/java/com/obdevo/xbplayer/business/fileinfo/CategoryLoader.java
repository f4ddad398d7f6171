/*
 * Background query for one media type, optionally narrowed by a keyword, through the library cache
 * and its shared filter, timing each run.
 */
package com.obdevo.xbplayer.business.fileinfo;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

class CategoryLoader implements Producer {
    final MediaLibrary library;
    final MediaType type;
    final SortOrder order;
    final String keyword;

    CategoryLoader(MediaLibrary library, MediaType type, SortOrder order, String keyword) {
        this.library = library;
        this.type = type;
        this.order = order;
        this.keyword = keyword;
    }

    @Override
    public Object produce() {
        long start = System.currentTimeMillis();
        try {
            return library.cache.query(type, order, library.filter, keyword);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            // Errors are logged and become a null result for the callback.
            return null;
        } finally {
            long duration = System.currentTimeMillis() - start;
            library.reportCategoryStat(type.name().toLowerCase() + "_t", (int) duration);
        }
    }
}
