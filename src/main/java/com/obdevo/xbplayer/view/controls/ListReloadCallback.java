/*
 * Hands the result of a Usb-mode category search to the hub's updateFiles, where a null result
 * reaches the view as an empty list.
 */
package com.obdevo.xbplayer.view.controls;

import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;

import java.util.List;

class ListReloadCallback implements ResultCallback<List<FileInfo>> {
    final FileInteractionHub hub;

    ListReloadCallback(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void onResult(List<FileInfo> result) {
        this.hub.updateFiles(result);
    }
}
