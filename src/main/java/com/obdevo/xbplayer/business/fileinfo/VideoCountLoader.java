/*
 * Produces the video total by summing the sizes of all groups that groupMedia returns, and reports
 * how long the run took.
 */
package com.obdevo.xbplayer.business.fileinfo;

import android.util.Pair;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

import java.util.HashMap;
import java.util.List;

/**
 * Counts all grouped videos, SMB ones when LAN videos are on, and returns them as a map with a single Video
 * entry.
 */
class VideoCountLoader implements Producer {

    final MediaLibrary library;
    final SortOrder order;

    VideoCountLoader(MediaLibrary library, SortOrder order) {
        this.library = library;
        this.order = order;
    }

    @Override
    public Object produce() {
        // Stays 0 when grouping returns no groups, so the map still holds Video with 0.
        int count = 0;
        long start = System.currentTimeMillis();
        try {
            List<Pair<String, List<FileInfo>>> list = library
                    .groupMedia(MediaType.Video, order, true);
            HashMap<MediaType, Integer> map = new HashMap<>();
            if (list != null && list.size() > 0) {
                for (Pair<String, List<FileInfo>> pair : list) {
                    // Groups with a null list are skipped rather than counted.
                    if (pair.second != null) {
                        count += pair.second.size();
                    }
                }
            }
            map.put(MediaType.Video, count);
            return map;
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            // An error yields null rather than a map, so callbacks must handle both.
            return null;
        } finally {
            long cost = System.currentTimeMillis() - start;
            // Reported under video_t even when counting failed.
            library.reportCategoryStat("video_t", (int) cost);
        }
    }
}
