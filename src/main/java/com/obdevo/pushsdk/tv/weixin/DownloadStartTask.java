package com.obdevo.pushsdk.tv.weixin;

import com.obdevo.pushsdk.tv.download.DownloadTaskInfo;

/**
 * Starts a download on the main thread, where its dialog can be shown.
 */
class DownloadStartTask implements Runnable {
    final WeiXinBusiness owner;
    final DownloadTaskInfo info;

    DownloadStartTask(WeiXinBusiness owner, DownloadTaskInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        owner.startDownload(info);
    }
}
