package com.obdevo.xbplayer.view;

import android.util.Pair;

import com.obdevo.xbplayer.bean.VideoHistory;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.scan.LocalScanManager;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.smb.ScanStateManager;
import com.obdevo.xbplayer.business.smb.SmbManager;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.view.adapter.TaskItem;
import com.obdevo.xbplayer.view.menu.FileBucket;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Turns the grouped videos into one row per group, in the same order, and shows them; the
 * header spinner is hidden once no scan runs.
 */
class VideoLoadCallback implements ResultCallback<List<Pair<String, List<FileInfo>>>> {

    final VideoCategoryActivity activity;

    VideoLoadCallback(VideoCategoryActivity activity) {
        this.activity = activity;
    }

    /**
     * The percent watched from the play history, -1 when the video has none. SMB videos are
     * played, and so kept, under their stream URL.
     */
    private int watchedProgress(String path) {
        String playUrl = path.startsWith("smb://") ? SmbManager.getInstance().getOpenUrl(path) : path;
        Queue<VideoHistory> history = PlaybackManager.getInstance().getHistoryQueue();
        if (history != null) {
            // The queue is locked while iterated, so code that locks on the same queue cannot
            // change it mid-loop.
            synchronized (history) {
                for (VideoHistory v : history) {
                    // The first match in queue order wins.
                    if (v.videoSource.equals(playUrl)) {
                        return v.progress;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onResult(List<Pair<String, List<FileInfo>>> result) {
        // A null result is shown as no groups at all.
        activity.categories = result == null ? new ArrayList<Pair<String, List<FileInfo>>>() : result;
        // Rebuilt from scratch on each result, so buckets never pile up across loads.
        activity.items.clear();
        for (Pair<String, List<FileInfo>> group : activity.categories) {
            // A group with a null list still becomes a row, with an empty bucket.
            List<FileInfo> files = group.second == null ? new ArrayList<FileInfo>() : group.second;
            FileBucket bucket = new FileBucket(group.first, files.size());
            for (FileInfo file : files) {
                // The title drops the file extension; the history is scanned once per file.
                bucket.items.add(new TaskItem(FileNameUtils.removeExtension(file.fileName),
                        file.filePath, watchedProgress(file.filePath), file.thumbPath, false));
            }
            activity.items.add(bucket);
        }
        activity.videoAdapter.notifyDataSetChanged();
        // Empty state follows the rebuilt items, after the adapter is told.
        activity.setEmptyState(activity.items.isEmpty());
        // The header spinner stays only while a scan still runs.
        if (!LocalScanManager.getInstance().isScanning()
                && !ScanStateManager.getInstance().isScanning()) {
            activity.hideLoadingView();
        }
    }
}
