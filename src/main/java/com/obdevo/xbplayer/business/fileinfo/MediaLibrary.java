/*
 * Central entry point for browsing local media. One shared instance queues tagged background loads
 * whose producers read its query cache through its visibility filter, and it groups files for
 * display. groupMedia merges local files with SMB videos when allowed, drops duplicates by name
 * and size, and splits the result into date groups labelled today, recent or yyyy-MM-dd, or into
 * name-sorted buckets. It also reads and writes thumbnail records in per-storage databases,
 * emptying the cache after each write. A new load cancels running loads that share its tag.
 */
package com.obdevo.xbplayer.business.fileinfo;

import android.content.res.Resources;
import android.util.Log;
import android.util.Pair;

import com.obdevo.xbplayer.AppConfig;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.bean.IThumbFileBean;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.TaskManager;
import com.obdevo.xbplayer.business.fileinfo.dao.FileBeanDao;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;
import com.obdevo.xbplayer.business.thumb.FileTypeDetector;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.business.smb.SmbVideoManager;
import com.obdevo.xbplayer.db.CategoryDatabaseHelper;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.util.PathInfo;
import com.obdevo.xbplayer.util.PathResolver;
import com.obdevo.xbplayer.util.StatsUtils;

import java.sql.Date;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaLibrary extends TaskManager {

    /**
     * Created eagerly when the class loads. The constructor reads string resources from
     * GlobalApplication.appContext, so that context must be set before first use.
     */
    private static final MediaLibrary INSTANCE = new MediaLibrary();

    /**
     * The category, file and grouping queries apply this filter, while loadByQuery passes its own.
     */
    VisibleFileInfoFilter filter = new ValidMediaFilter(this);

    /**
     * Serializes groupMedia, so concurrent grouping calls run one at a time.
     */
    private Object lock = new Object();

    /**
     * Query cache shared by all loaders; saveThumbBean and clearCache empty it.
     */
    final LruCache cache = new LruCache(1000000);

    /**
     * Date-group headings read once from resources; older files are labelled with a formatted date
     * instead.
     */
    private String todayLabel;
    private String recentLabel;

    public static MediaLibrary getInstance() {
        return INSTANCE;
    }

    private MediaLibrary() {
        Resources resources = GlobalApplication.appContext.getResources();
        todayLabel = resources.getString(R.string.group_day1);
        recentLabel = resources.getString(R.string.group_day2);
    }

    /**
     * Widens the inherited protected method to public without changing what it does.
     */
    @Override
    public void cancelAll() {
        super.cancelAll();
    }

    public void loadCategory(MediaType type, SortOrder order, String keyword,
            ResultCallback callback) {
        // Category loads and loadByQuery both use tag 1 with cancelExisting, so starting either
        // one cancels a running load of the other.
        executeTagged(new CategoryLoader(this, type, order, keyword), callback, 1, true);
    }

    public void loadVideoCount(SortOrder order, ResultCallback callback) {
        // Tag 2 is used only here, so count loads replace only each other.
        executeTagged(new VideoCountLoader(this, order), callback, 2, true);
    }

    public void loadByQuery(MediaType type, SortOrder order, FileInfoFilter fileFilter,
            ResultCallback callback) {
        executeTagged(new MediaTypeLoader(this, type, order, fileFilter), callback, 1, true);
    }

    public void loadFiles(MediaType type, SortOrder order, String[] paths, boolean includeSub,
            ResultCallback callback) {

        // Tag 3 keeps folder loads separate from category loads, so they do not cancel each other.
        executeTagged(new MediaFilesLoader(this, type, order, paths, includeSub), callback, 3,
                true);
    }

    public void loadAll(MediaType type, SortOrder order, ResultCallback callback) {
        // Tag 4; grouping runs through groupMedia with SMB files allowed.
        executeTagged(new CategoryPairsLoader(this, type, order), callback, 4, true);
    }

    /**
     * Runs on the calling thread and holds lock for the whole call. It returns an empty list when
     * no files match.
     */
    public List<Pair<String, List<FileInfo>>> groupMedia(MediaType type, SortOrder order,
            boolean includeSmb) {
        synchronized (lock) {
            List<Pair<String, List<FileInfo>>> result = new ArrayList<Pair<String, List<FileInfo>>>();
            try {
                // Read unsorted because the merged local and SMB list is sorted afterwards.
                List<FileInfo> mediaFiles = cache.query(type, SortOrder.none, filter, null);
                List<FileInfo> smbFiles = null;
                // SMB videos are added only for type Video when the build supports SMB and the
                // preference is on; includeSmb alone is not enough.
                if (includeSmb && type == MediaType.Video && AppConfig.smbSupported
                        && AppPreferences.isSmbEnabled()) {
                    smbFiles = SmbVideoManager.getInstance().listAllVideos(type, SortOrder.none,
                            filter);
                }

                // If neither source has files, the empty result is returned.
                if ((smbFiles != null && smbFiles.size() != 0)
                        || (mediaFiles != null && mediaFiles.size() != 0)) {
                    if (order == SortOrder.date) {
                        List<FileInfo> temp = new ArrayList<FileInfo>();
                        if (mediaFiles != null && mediaFiles.size() > 0) {
                            temp.addAll(mediaFiles);
                        }
                        if (smbFiles != null && smbFiles.size() > 0) {
                            temp.addAll(smbFiles);
                        }
                        // Sorting before grouping makes the groups appear, and fill, in the
                        // comparator's order.
                        Collections.sort(temp, Comparators.getInstance().forOrder(order));
                        final long todayTime = FileNameUtils.getTodayStart();
                        final long recent = FileNameUtils.getRecentStart();

                        Map<String, List<FileInfo>> groups = new HashMap<String, List<FileInfo>>();

                        // make keys are in order
                        List<String> keys = new ArrayList<String>();

                        final int listCount = temp.size();
                        for (int i = 0; i < listCount; i++) {
                            FileInfo media = temp.get(i);
                            // Comparisons are strict: for example, with todayStart at midnight, a
                            // file modified at 09:00 today gets todayLabel, but one stamped
                            // exactly at midnight falls through to the recent check or a date.
                            String key = dateGroupLabel(media.lastModified, todayTime, recent);
                            List<FileInfo> group = groups.get(key);
                            if (group == null) {
                                group = new ArrayList<FileInfo>();
                                group.add(media);
                                groups.put(key, group);
                                keys.add(key);
                            } else {
                                // The first file with a given name and size is kept, and a later
                                // local or SMB copy with the same name and size in the same group
                                // is dropped. Files in different groups are never compared.
                                if (!containsMedia(group, media)) {
                                    group.add(media);
                                }
                            }
                        }

                        final int keyCount = keys.size();
                        for (int i = 0; i < keyCount; i++) {
                            String key = keys.get(i);
                            List<FileInfo> group = groups.get(key);

                            // Pairs are emitted in first-seen key order, which follows the sorted
                            // list.
                            result.add(new Pair<String, List<FileInfo>>(key, group));
                        }
                    } else {
                        // Bucket mode groups files by bucketName, then sorts the bucket names
                        // case-insensitively and each bucket by order.
                        List<FileInfo> temp = new ArrayList<FileInfo>();
                        if (mediaFiles != null && mediaFiles.size() > 0) {
                            temp.addAll(mediaFiles);
                        }
                        if (smbFiles != null && smbFiles.size() > 0) {
                            temp.addAll(smbFiles);
                        }
                        Map<String, List<FileInfo>> groups = new HashMap<String, List<FileInfo>>();
                        List<String> cates = new ArrayList<String>();
                        final int listCount = temp.size();
                        for (int i = 0; i < listCount; i++) {
                            FileInfo media = temp.get(i);
                            String bucketName = media.bucketName;
                            List<FileInfo> fileList = groups.get(bucketName);
                            if (fileList == null) {
                                fileList = new ArrayList<FileInfo>();
                                fileList.add(media);
                                groups.put(bucketName, fileList);
                                cates.add(bucketName);
                            } else {
                                if (!containsMedia(fileList, media)) {
                                    fileList.add(media);
                                }
                            }
                        }

                        // A null bucketName makes this sort throw; no pair has been added yet, so
                        // the method returns an empty list.
                        Collections.sort(cates, new CaseInsensitiveStringComparator(this));
                        Comparator nameComparator = new MediaNameComparator(this);

                        final int cateCount = cates.size();
                        List<FileInfo> items;
                        for (int i = 0; i < cateCount; i++) {
                            String key = cates.get(i);
                            items = groups.get(key);
                            // Sorts in place the same list that groups holds.
                            Collections.sort(items, Comparators.getInstance().forOrder(order));

                            result.add(new Pair<String, List<FileInfo>>(key, items));
                        }
                    }
                }
            } catch (Exception ex) {
                // If an exception occurs after some pairs were added, those pairs are still
                // returned, and no error reaches the caller.
                ErrorLogger.logException(ex);
            }
            return result;
        }
    }

    /**
     * Returns the thumbnail record whose file_path equals path, read from the database of the
     * storage holding the file. It returns null when the path does not resolve or does not exist,
     * no database is found, the name is not a media file, or the match is not exactly one row.
     */
    public IThumbFileBean findThumbBean(String path, Class cls) {
        IThumbFileBean bean = null;
        try {
            PathInfo fileInfo = PathResolver.resolve(path);
            if (fileInfo != null && fileInfo.file.exists()) {
                CategoryDatabaseHelper dbHelper = CategoryDatabaseHelper
                        .getInstance(fileInfo.file.getPath());
                if (dbHelper == null) {
                    Log.e("", "cannot get Db!");
                    return bean;
                }

                String fileName = FileNameUtils.getFileName(path);
                if (FileTypeDetector.isMediaFile(fileName)) {
                    FileBeanDao dao = dbHelper
                            .getCategoryDao(cls, fileInfo.getStorageId());
                    IThumbFileBean thumbBean = queryFirstByPath(dao, path);
                    if (thumbBean != null) {
                        bean = thumbBean;
                    }
                }
            } else {
                Log.e("", "path not exist!");
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        return bean;
    }

    /**
     * Writes the bean back to its storage's database by update, so the row must already exist;
     * nothing is inserted. Missing paths or databases are logged and skipped.
     */
    public void saveThumbBean(IThumbFileBean bean, Class cls) {
        try {
            PathInfo fileInfo = PathResolver.resolve(bean.getFilePath());
            if (fileInfo != null && fileInfo.file.exists()) {
                CategoryDatabaseHelper dbHelper = CategoryDatabaseHelper
                        .getInstance(fileInfo.file.getPath());
                if (dbHelper == null) {
                    Log.e("", "cannot get Db!");
                    return;
                }

                FileBeanDao dao = dbHelper.getCategoryDao(cls,
                        fileInfo.getStorageId());
                if (dao != null) {
                    dao.update(bean);
                    // Kept queries would still show the old thumbnail.
                    cache.clear();
                }
            } else {
                Log.e("", "path not exist!");
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Zero matches or several rows for the same path both yield null.
     */
    private IThumbFileBean queryFirstByPath(FileBeanDao dao, String path)
            throws SQLException {
        IThumbFileBean bean = null;
        List<IThumbFileBean> list;
        if (dao != null) {
            list = dao.queryForEq("file_path", path);
            if (list != null && list.size() == 1) {
                bean = list.get(0);
            }
        }
        return bean;
    }

    /**
     * Drops the kept queries, so the next loads read the changed library.
     */
    public void clearCache() {
        cache.clear();
    }

    /**
     * The key is a per-type name such as video_t, and time is the elapsed milliseconds narrowed to
     * int.
     */
    void reportCategoryStat(String key, int time) {
        // Passes 0, 2000 and 100 along with the measured time to StatsUtils.report.
        StatsUtils.report(this, "category", key, 0, 2000, 100, time);
    }

    /**
     * Identity is fileName plus fileSize, with paths ignored. The scan is linear, so a group of n
     * files costs up to n squared comparisons.
     */
    private boolean containsMedia(List<FileInfo> medias, FileInfo media) {
        for (FileInfo item : medias) {
            if (item.fileName.equals(media.fileName) && item.fileSize == media.fileSize) {
                return true;
            }
        }
        return false;
    }

    /**
     * today is checked first, so a time after both starts gets todayLabel.
     */
    private String dateGroupLabel(long dateMillis, long today, long recent) {
        if (dateMillis > today) {
            return todayLabel;
        } else if (dateMillis > recent) {
            return recentLabel;
        } else {
            // Formats in the default time zone. A new SimpleDateFormat is built on each call
            // instead of being shared between threads.
            Date date = new Date(dateMillis);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            return format.format(date);
        }
    }
}
