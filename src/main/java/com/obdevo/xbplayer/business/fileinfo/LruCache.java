package com.obdevo.xbplayer.business.fileinfo;

import android.text.TextUtils;

import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.pushsdk.tv.util.StorageVolume;
import com.obdevo.pushsdk.tv.util.VolumeManager;
import com.obdevo.xbplayer.bean.category.VideoFileBean;
import com.obdevo.xbplayer.business.fileinfo.dao.FileBeanDao;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;
import com.obdevo.xbplayer.db.CategoryDatabaseHelper;
import com.obdevo.xbplayer.db.FilePathDao;
import com.obdevo.xbplayer.util.PathInfo;
import com.obdevo.xbplayer.util.PathResolver;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queries of the local video library, the VIDEO_<id> tables that the scan fills in each volume's
 * category database (the local twin of SmbVideoManager's lists). The rows of each query are kept
 * until clear(); once more than maxRows rows are kept, the least recently used queries go first.
 * Only Video is stored; other types throw UnsupportedOperationException.
 */
public class LruCache {

    /**
     * Query kinds. With the argument they form the cache key, e.g. "bucket:Movies", or "all:null"
     * for every file.
     */
    private static final String ALL = "all";
    private static final String NAME = "name";
    private static final String BUCKET = "bucket";
    private static final String FOLDER = "folder";

    /**
     * Limit on the rows kept across all queries. An empty result counts as one row.
     */
    private final int maxRows;

    private int rows;

    /**
     * Bumped by clear(), so a query that started before it does not store its stale rows.
     */
    private int generation;

    /**
     * Access-ordered (third argument true): get and put move an entry to the end, so iteration
     * starts at the least recently used query.
     */
    private final LinkedHashMap<String, List<VideoFileBean>> entries =
            new LinkedHashMap<String, List<VideoFileBean>>(16, 0.75f, true);

    public LruCache(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * Every file of the type, or with a keyword those whose name contains it.
     */
    public List<FileInfo> query(MediaType type, SortOrder order, FileInfoFilter filter,
            String keyword) {
        checkType(type);
        // An empty or null keyword lists every file, the same as load(ALL).
        return toFileInfos(TextUtils.isEmpty(keyword) ? load(ALL, null) : load(NAME, keyword),
                order, filter);
    }

    /**
     * Files in the given folders. An entry is a bucket (folder) name, or an absolute folder path,
     * whose sub-folders count only with includeSub.
     */
    public List<FileInfo> query(MediaType type, SortOrder order, FileInfoFilter filter,
            String[] paths, boolean includeSub) {
        checkType(type);
        List<VideoFileBean> beans = new ArrayList<VideoFileBean>();
        if (paths != null) {
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // A leading separator marks a folder path. Anything else is taken as a bucket
                // name.
                if (path.startsWith(File.separator)) {
                    // new File drops a trailing or doubled separator, e.g. "/sdcard/Movies/"
                    // becomes "/sdcard/Movies", so it compares with getParent().
                    String folder = new File(path).getPath();
                    // A folder query returns the whole subtree. Direct children are picked out
                    // here unless includeSub is set.
                    for (VideoFileBean bean : load(FOLDER, folder)) {
                        if (includeSub || folder.equals(new File(bean.getFilePath()).getParent())) {
                            beans.add(bean);
                        }
                    }
                } else {
                    // Entries are not de-duplicated, so overlapping paths or buckets give a file
                    // more than once.
                    beans.addAll(load(BUCKET, path));
                }
            }
        }
        return toFileInfos(beans, order, filter);
    }

    /**
     * One directory entry per bucket: its name, the folder of its first file, the number of its
     * files as childCount and its newest file's date.
     */
    public List<FileInfo> query(MediaType type, SortOrder order, FileInfoFilter filter) {
        checkType(type);
        Map<String, FileInfo> buckets = new LinkedHashMap<String, FileInfo>();
        for (VideoFileBean bean : load(ALL, null)) {
            // Buckets are keyed by name only. Same-named folders, even on different volumes, merge
            // into one entry whose filePath is the first file's folder.
            FileInfo bucket = buckets.get(bean.getBucketName());
            if (bucket == null) {
                bucket = new FileInfo();
                bucket.fileName = bean.getBucketName();
                bucket.bucketName = bean.getBucketName();
                bucket.filePath = new File(bean.getFilePath()).getParent();
                bucket.isDirectory = true;
                bucket.canRead = true;
                buckets.put(bean.getBucketName(), bucket);
            }
            bucket.childCount++;
            // The entry ends with the newest modify date among its files, e.g. files dated 5 and 9
            // give 9.
            bucket.lastModified = Math.max(bucket.lastModified, bean.getDateModify());
        }
        List<FileInfo> result = new ArrayList<FileInfo>();
        for (FileInfo bucket : buckets.values()) {
            if (filter == null || filter.accept(bucket)) {
                result.add(bucket);
            }
        }
        Collections.sort(result, Comparators.getInstance().forOrder(order));
        return result;
    }

    /**
     * Drops every kept query; called when the library's rows change.
     */
    public void clear() {
        // entries, rows and generation change only under this lock.
        synchronized (entries) {
            entries.clear();
            rows = 0;
            // A query that read generation before this will not store its result.
            generation++;
        }
    }

    private void checkType(MediaType type) {
        // Only Video has tables, so Audio fails here before any database work.
        if (type != MediaType.Video) {
            throw new UnsupportedOperationException();
        }
    }

    private List<FileInfo> toFileInfos(List<VideoFileBean> beans, SortOrder order,
            FileInfoFilter filter) {
        List<FileInfo> result = new ArrayList<FileInfo>();
        for (VideoFileBean bean : beans) {
            FileInfo info = FileInfo.fromThumbBean(bean);
            if (filter == null || filter.accept(info)) {
                result.add(info);
            }
        }
        Collections.sort(result, Comparators.getInstance().forOrder(order));
        return result;
    }

    private List<VideoFileBean> load(String kind, String arg) {
        String key = kind + ":" + arg;
        int stamp;
        synchronized (entries) {
            List<VideoFileBean> cached = entries.get(key);
            // The kept list itself is returned. Callers read it and never change it, since other
            // queries share it.
            if (cached != null) {
                return cached;
            }
            // Noted under the lock before the database is read outside it.
            stamp = generation;
        }

        // The database is read without the lock. Two threads missing the same key may both query,
        // and the later put replaces the first.
        List<VideoFileBean> beans = new ArrayList<VideoFileBean>();
        Set<String> roots = new HashSet<String>();
        List<StorageVolume> volumes = VolumeManager.getVolumes();
        if (volumes != null) {
            for (StorageVolume volume : volumes) {
                // One table per root, even if two mount points show the same folder.
                if (!roots.add(volume.path.getPath())) {
                    continue;
                }
                try {
                    PathInfo info = new PathInfo(volume.path);
                    // A folder query reads only the volume its folder resolves to. A folder on no
                    // volume skips all of them and gives an empty list.
                    if (FOLDER.equals(kind) && !sameRoot(PathResolver.resolve(arg), info)) {
                        continue;
                    }
                    CategoryDatabaseHelper helper = CategoryDatabaseHelper.getInstance(volume.path.getPath());
                    // A volume without a helper or a video table adds nothing.
                    FileBeanDao<VideoFileBean, Integer> dao = helper == null ? null
                            : helper.getCategoryDao(VideoFileBean.class, info.getStorageId());
                    if (dao != null) {
                        beans.addAll(queryTable(dao, kind, arg, volume.path.getPath()));
                    }
                } catch (SQLException e) {
                    // The rows of the other volumes are still returned and kept.
                    ErrorLogger.log(e);
                }
            }
        }

        synchronized (entries) {
            // Results from before a clear() are returned but not kept.
            if (stamp == generation) {
                List<VideoFileBean> old = entries.put(key, beans);
                // Replacing a list swaps its cost, e.g. 3 old rows replaced by 0 new gives rows +=
                // 1 - 3.
                rows += Math.max(1, beans.size()) - (old == null ? 0 : Math.max(1, old.size()));
                Iterator<Map.Entry<String, List<VideoFileBean>>> eldest = entries.entrySet().iterator();
                // Evicts from the least recently used end. The entry just put is last, and size()
                // > 1 keeps it even when it alone exceeds maxRows.
                while (rows > maxRows && entries.size() > 1) {
                    rows -= Math.max(1, eldest.next().getValue().size());
                    eldest.remove();
                }
            }
        }
        return beans;
    }

    private boolean sameRoot(PathInfo a, PathInfo b) {
        // Compares root paths as strings. A null a, a path on no volume, never matches.
        return a != null && a.file.getPath().equals(b.file.getPath());
    }

    private List<VideoFileBean> queryTable(FileBeanDao<VideoFileBean, Integer> dao, String kind,
            String arg, String root) throws SQLException {
        Where<VideoFileBean, Integer> where = dao.getDao().queryBuilder().where();
        if (NAME.equals(kind)) {
            // Substring match with LIKE, where % and _ in the keyword act as wildcards. SQLite's
            // LIKE ignores ASCII case, so "cat" matches "Concat.mp4".
            return dao.query(where.like("file_name", new SelectArg("%" + arg + "%")));
        } else if (BUCKET.equals(kind)) {
            return dao.query(where.eq("bucket_name", new SelectArg(arg)));
        } else if (FOLDER.equals(kind)) {
            // file_path is stored relative to the volume root.
            String relative = FilePathDao.stripBasePath(arg, root);
            // An empty relative path, as for the volume root itself, falls through to every row of
            // the volume.
            if (!TextUtils.isEmpty(relative)) {
                // E.g. relative "Movies" gives "Movies/%", which matches "Movies/a.mp4" and
                // "Movies/x/b.mp4" but not "Movies2/c.mp4".
                return dao.query(where.like("file_path", new SelectArg(relative + "/%")));
            }
        }
        // Used for ALL and as the fallback of the other kinds.
        return dao.queryForAll();
    }
}
