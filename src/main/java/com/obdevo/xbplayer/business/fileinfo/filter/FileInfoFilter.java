package com.obdevo.xbplayer.business.fileinfo.filter;

import com.obdevo.xbplayer.business.fileinfo.FileInfo;

/**
 * accept decides whether a FileInfo stays in a list. The library queries treat a null filter as
 * accepting everything.
 */
public interface FileInfoFilter {

    boolean accept(FileInfo fileInfo);
}
