/*
 * Runs after a list update to move the view to the entry whose file name equals the hub's
 * pendingSelectPath. Only the first match in fileList order is used.
 */
package com.obdevo.xbplayer.view.controls;

import android.text.TextUtils;

import com.obdevo.xbplayer.business.fileinfo.FileInfo;

/**
 * 在数据加载成功之后, 选择正确的路径。
 */

class PendingSelectionTask implements Runnable {
    final FileInteractionHub hub;

    PendingSelectionTask(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.hub.pendingSelectPath)) {
            if (this.hub.listener != null && this.hub.fileList != null && this.hub.fileList.size() > 0) {
                for (int i = 0; i < this.hub.fileList.size(); i++) {
                    FileInfo fi = this.hub.fileList.get(i);
                    if (this.hub.pendingSelectPath.equals(fi.fileName)) {
                        this.hub.listener.showTab(i);
                        break;
                    }
                }
            }
            // Cleared whether or not a match was found or the list was empty, so a waiting name is
            // tried only once.
            this.hub.pendingSelectPath = null;
        }
    }
}
