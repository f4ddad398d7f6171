/*
 * Screen contract: it supplies its Activity, switches tabs, shows a file list and redraws.
 */
package com.obdevo.xbplayer.business.fileinfo;

import android.app.Activity;

import java.util.List;

public interface MediaBrowserView {

    Activity getActivity();

    void showTab(int index);

    void showMedia(List<FileInfo> files);

    void refresh();
}
