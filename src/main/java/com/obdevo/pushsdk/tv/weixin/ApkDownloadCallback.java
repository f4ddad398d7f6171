package com.obdevo.pushsdk.tv.weixin;

import com.obdevo.pushsdk.tv.dialog.SilentDownloadDialog;
import com.obdevo.pushsdk.tv.download.DownloadTaskInfo;
import com.obdevo.pushsdk.tv.download.ResultCallback;

class ApkDownloadCallback implements ResultCallback<Boolean> {
    final WeiXinBusiness owner;
    final DownloadTaskInfo info;
    final SilentDownloadDialog dialog;

    ApkDownloadCallback(WeiXinBusiness owner, DownloadTaskInfo info, SilentDownloadDialog dialog) {
        this.owner = owner;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Boolean success) {
        owner.onDownloadDone(info, dialog, success != null && success);
    }
}
