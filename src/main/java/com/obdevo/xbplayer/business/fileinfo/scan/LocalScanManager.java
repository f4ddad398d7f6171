package com.obdevo.xbplayer.business.fileinfo.scan;

import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.pushsdk.tv.util.StorageVolume;
import com.obdevo.pushsdk.tv.util.VolumeManager;
import com.obdevo.xbplayer.bean.category.VideoFileBean;
import com.obdevo.xbplayer.business.TaskManager;
import com.obdevo.xbplayer.business.event.IndexEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;
import com.obdevo.xbplayer.business.fileinfo.FileInfoUtils;
import com.obdevo.xbplayer.business.fileinfo.MediaLibrary;
import com.obdevo.xbplayer.business.fileinfo.dao.FileBeanDao;
import com.obdevo.xbplayer.business.thumb.FileTypeDetector;
import com.obdevo.xbplayer.db.CategoryDatabaseHelper;
import com.obdevo.xbplayer.util.PathInfo;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scans the storage volumes for videos and keeps each volume's VIDEO_<id> table in the category
 * database in step with them: new files get a row, changed files an updated one, and rows of
 * files that are gone are removed. IndexEvent 3 is posted when a scan starts and 2 when it is
 * done.
 */
public class LocalScanManager extends TaskManager {

    /**
     * Built eagerly. Every task of this manager is a scan with tag 1.
     */
    private static final LocalScanManager INSTANCE = new LocalScanManager();

    public static LocalScanManager getInstance() {
        return INSTANCE;
    }

    private LocalScanManager() {
    }

    public boolean isScanning() {
        // Any task held means a scan is running, since this manager only ever runs scans.
        return hasTasks();
    }

    /**
     * A scan that is already running covers the request.
     */
    public void startScan() {
        if (!hasTasks()) {
            // The check above and this start are two separate calls.
            executeTagged(new LocalScanTask(this), new LocalScanCallback(this), 1, false);
        }
    }

    /**
     * Runs on a pool thread; returns whether any row changed, in which case the library's kept
     * queries are dropped.
     */
    final boolean scanAll() {
        // Posted from the pool thread before any volume is read.
        TaskPoster.postEvent(new IndexEvent(3));
        boolean changed = false;
        List<StorageVolume> volumes = VolumeManager.getVolumes();
        if (volumes != null) {
            // Every volume root, so the walk of one volume stops where another is mounted inside
            // it.
            Set<String> roots = new HashSet<String>();
            for (StorageVolume volume : volumes) {
                roots.add(volume.path.getPath());
            }
            Set<String> scanned = new HashSet<String>();
            for (StorageVolume volume : volumes) {
                // Two mount points of one folder share one table.
                if (scanned.add(volume.path.getPath())) {
                    try {
                        changed |= scanVolume(volume.path, roots);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }
        }
        if (changed) {
            // The kept queries are dropped only when some row changed. A scan that found nothing
            // new keeps them.
            MediaLibrary.getInstance().clearCache();
        }
        return changed;
    }

    private boolean scanVolume(File root, Set<String> roots) throws SQLException {
        CategoryDatabaseHelper helper = CategoryDatabaseHelper.getInstance(root.getPath());
        if (helper == null) {
            return false;
        }
        FileBeanDao<VideoFileBean, Integer> dao = helper.getCategoryDao(VideoFileBean.class,
                new PathInfo(root).getStorageId());
        if (dao == null) {
            return false;
        }

        boolean changed = false;
        // The dao hands paths back absolute, so they compare with the files found.
        Map<String, VideoFileBean> known = new HashMap<String, VideoFileBean>();
        for (VideoFileBean bean : dao.queryForAll()) {
            // Several rows with one path: the first is kept and the later ones are deleted, so
            // each file ends with one row.
            if (known.containsKey(bean.getFilePath())) {
                dao.deleteById(bean.getId());
                changed = true;
            } else {
                known.put(bean.getFilePath(), bean);
            }
        }

        List<File> found = new ArrayList<File>();
        collectVideos(root, roots, new HashSet<String>(), found);
        long now = System.currentTimeMillis();
        for (File file : found) {
            // Removing matched rows leaves in known only the rows whose file was not found.
            VideoFileBean bean = known.remove(file.getPath());
            if (bean == null) {
                bean = new VideoFileBean();
                bean.setFilePath(file.getPath());
                bean.setFileName(file.getName());
                // The bucket is the parent folder's name only. Same-named folders on one volume
                // fall into one bucket.
                bean.setBucketName(file.getParentFile().getName());
                bean.setFileSize(file.length());
                // dateAdd is the scan time, the same for every file added by this scan. dateModify
                // comes from the file itself.
                bean.setDateAdd(now);
                bean.setDateModify(file.lastModified());
                dao.create(bean);
                changed = true;
            } else if (bean.getFileSize() != file.length()
                    || bean.getDateModify() != file.lastModified()) {
                // The row, and with it the thumbnail found for it, stays.
                bean.setFileSize(file.length());
                bean.setDateModify(file.lastModified());
                dao.update(bean);
                changed = true;
            }
        }

        // Rows whose file is gone, or is now excluded by the walk's rules.
        for (VideoFileBean gone : known.values()) {
            dao.deleteById(gone.getId());
            changed = true;
        }
        return changed;
    }

    /**
     * Walks the folder tree under the same rules as the file lists (hidden entries only with the
     * preference on). Another volume mounted inside this one is left to its own scan, and a
     * folder reached twice through links is walked once.
     */
    private void collectVideos(File dir, Set<String> roots, Set<String> visited, List<File> out) {
        try {
            // The canonical path resolves links, so a link back to an ancestor cannot make the
            // walk loop.
            if (!visited.add(dir.getCanonicalPath())) {
                return;
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
            return;
        }
        File[] children = dir.listFiles();
        // null when the folder cannot be read.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Applied to folders as well, so an excluded folder is never walked.
            if (!FileInfoUtils.isSupportedFile(child.getPath())) {
                continue;
            }
            if (child.isDirectory()) {
                // Compared by the path string the volume list gives. A nested volume reached under
                // another spelling is walked.
                if (!roots.contains(child.getPath())) {
                    collectVideos(child, roots, visited, out);
                }
            } else if (FileTypeDetector.isVideoFile(child.getName())) {
                out.add(child);
            }
        }
    }
}
