package com.obdevo.xbplayer.view;

import android.util.Pair;

import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.scan.LocalScanManager;
import com.obdevo.xbplayer.business.smb.ScanStateManager;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.view.adapter.TaskItem;
import com.obdevo.xbplayer.view.menu.FileBucket;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the grouped videos into one row per group, in the same order, and shows them; the
 * header spinner is hidden once no scan runs.
 */
class VideoLoadCallback implements ResultCallback<List<Pair<String, List<FileInfo>>>> {

    final VideoCategoryActivity activity;

    VideoLoadCallback(VideoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<Pair<String, List<FileInfo>>> result) {
        activity.categories = result == null ? new ArrayList<Pair<String, List<FileInfo>>>() : result;
        activity.items.clear();
        for (Pair<String, List<FileInfo>> group : activity.categories) {
            List<FileInfo> files = group.second == null ? new ArrayList<FileInfo>() : group.second;
            FileBucket bucket = new FileBucket(group.first, files.size());
            for (FileInfo file : files) {
                bucket.items.add(new TaskItem(FileNameUtils.removeExtension(file.fileName),
                        file.filePath, -1, file.thumbPath, false));
            }
            activity.items.add(bucket);
        }
        activity.videoAdapter.notifyDataSetChanged();
        activity.setEmptyState(activity.items.isEmpty());
        // The header spinner stays only while a scan still runs.
        if (!LocalScanManager.getInstance().isScanning()
                && !ScanStateManager.getInstance().isScanning()) {
            activity.hideLoadingView();
        }
    }
}
