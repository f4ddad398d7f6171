package com.obdevo.pushsdk.tv.weixin;

import com.obdevo.pushsdk.tv.dialog.SilentDownloadDialog;
import com.obdevo.pushsdk.tv.download.DownloadTaskInfo;
import com.obdevo.pushsdk.tv.download.Computation;

class ApkDownloadProvider implements Computation<Boolean> {
    final WeiXinBusiness owner;
    final DownloadTaskInfo info;
    final SilentDownloadDialog dialog;

    ApkDownloadProvider(WeiXinBusiness owner, DownloadTaskInfo info, SilentDownloadDialog dialog) {
        this.owner = owner;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public Boolean compute() {
        return owner.download(info, dialog);
    }
}
