package com.obdevo.xbplayer.business.smb;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.obdevo.xbplayer.bean.smb.SmbVideoBean;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.db.RemoteDatabaseHelper;
import com.obdevo.xbplayer.util.FileNameUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Stores the videos one scan found on a device (run in one transaction): new ones are added,
 * known ones updated keeping their thumbnail and date added, and the device's videos not found
 * again are removed. Returns the number of videos.
 */
class SmbVideoSaveTask implements Callable<Integer> {
    final String ip;
    final List<FileInfo> videos;

    SmbVideoSaveTask(String ip, List<FileInfo> videos) {
        this.ip = ip;
        this.videos = videos;
    }

    @Override
    public Integer call() throws Exception {
        Dao<SmbVideoBean, String> dao = RemoteDatabaseHelper.getInstance().getDao(SmbVideoBean.class);
        Map<String, SmbVideoBean> known = new HashMap<String, SmbVideoBean>();
        // This device's rows keyed by file path; each path the scan finds is removed below, so
        // what remains are videos not found again.
        for (SmbVideoBean bean : dao.queryBuilder().where().eq("ip", new SelectArg(ip)).query()) {
            known.put(bean.getFilePath(), bean);
        }
        // One timestamp for every row this scan adds.
        long now = System.currentTimeMillis();
        for (FileInfo info : videos) {
            SmbVideoBean bean = known.remove(info.filePath);
            if (bean == null) {
                bean = new SmbVideoBean();
                bean.setFilePath(info.filePath);
                bean.setIp(ip);
                // Only new rows get a date added; known rows keep theirs and the fields not set
                // here, such as the thumbnail.
                bean.setDateAdd(now);
            }
            bean.setFileName(info.fileName);
            // The folder holding the video (the share for a video at a share's top).
            bean.setBucketName(FileNameUtils.getFileName(SmbConnection.getParentPath(info.filePath)));
            bean.setFileSize(info.fileSize);
            bean.setDateModify(info.lastModified);
            dao.createOrUpdate(bean);
        }
        // Nothing to delete when every known video was found again.
        if (known.size() > 0) {
            // The leftover keys are file paths, used here as the row ids.
            dao.deleteIds(known.keySet());
        }
        // The size of the scanned list, not the number of rows written or removed.
        return videos.size();
    }
}
