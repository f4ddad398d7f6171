/*
 * Mutable record for one browsable file or folder, filled either from the local file system by
 * FileInfoUtils or from a thumbnail bean through the factory methods.
 */
package com.obdevo.xbplayer.business.fileinfo;

import com.obdevo.xbplayer.bean.IThumbFileBean;
import com.obdevo.xbplayer.bean.smb.SmbVideoBean;

public class FileInfo {

    public boolean canRead;
    public boolean writable;
    public boolean hidden;
    public boolean isDirectory;
    public boolean selected;
    public boolean scanned;

    public String fileName;
    public String filePath;
    public String displayName;
    public long fileSize;
    public int childCount;
    public long lastModified;
    public String thumbPath;
    public String bucketName;

    public static FileInfo fromThumbBean(IThumbFileBean thumbBean) {
        FileInfo info = new FileInfo();
        info.copyFromThumbBean(thumbBean);
        return info;
    }

    public static FileInfo fromSmbVideoBean(SmbVideoBean videoBean) {
        FileInfo info = new FileInfo();
        info.copyFromThumbBean(videoBean);
        return info;
    }

    /**
     * Forces isDirectory to false and leaves the permission, hidden, selected and scanned flags,
     * childCount and displayName as they were, which for the factories means their defaults.
     */
    public void copyFromThumbBean(IThumbFileBean thumbBean) {
        fileName = thumbBean.getFileName();
        filePath = thumbBean.getFilePath();
        fileSize = thumbBean.getFileSize();
        isDirectory = false;
        lastModified = thumbBean.getDateModify();
        thumbPath = thumbBean.getThumbPath();
        bucketName = thumbBean.getBucketName();
    }

}
