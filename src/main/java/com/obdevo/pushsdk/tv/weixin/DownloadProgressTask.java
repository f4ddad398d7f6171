package com.obdevo.pushsdk.tv.weixin;

import com.obdevo.pushsdk.tv.dialog.SilentDownloadDialog;
import com.obdevo.pushsdk.tv.download.DownloadTaskInfo;

/**
 * Shows a download's progress, on the main thread.
 */
class DownloadProgressTask implements Runnable {
    final WeiXinBusiness owner;
    final DownloadTaskInfo info;
    final SilentDownloadDialog dialog;

    DownloadProgressTask(WeiXinBusiness owner, DownloadTaskInfo info, SilentDownloadDialog dialog) {
        this.owner = owner;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        owner.onDownloadProgress(info, dialog);
    }
}
