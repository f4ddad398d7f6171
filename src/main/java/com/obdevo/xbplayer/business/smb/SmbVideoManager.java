/*
 * Reads indexed SMB videos from the local database and turns the rows into FileInfo lists for
 * three views: every video, one row per bucket shown as a folder, and the videos in chosen
 * buckets. Each list method queries through queryVideos or queryVideosOverSize, converts each row
 * with FileInfo.fromSmbVideoBean, applies an optional filter and sorts with Comparators. Only
 * MediaType.Video is supported; any other type throws inside the try, so the failure is logged and
 * an empty list comes back.
 */
package com.obdevo.xbplayer.business.smb;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.obdevo.xbplayer.bean.smb.SmbVideoBean;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.TaskManager;
import com.obdevo.xbplayer.business.fileinfo.Comparators;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.fileinfo.VisibleFileInfoFilter;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;
import com.obdevo.xbplayer.business.fileinfo.media.MediaType;
import com.obdevo.xbplayer.db.RemoteDatabaseHelper;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmbVideoManager extends TaskManager {
    private static final String TAG = SmbVideoManager.class.getSimpleName();
    private static final SmbVideoManager instance = new SmbVideoManager();
    VisibleFileInfoFilter visibleFilter = new VisibleFileInfoFilter();

    public static SmbVideoManager getInstance() {
        return instance;
    }


    public void loadVideos(MediaType mediaType,
                            SortOrder sortOrder,
                            String[] bucketNames,
                            boolean needSize,
                            ResultCallback callback) {

        SmbVideoLoadTask task = new SmbVideoLoadTask(this, mediaType, sortOrder, bucketNames, needSize);
        executeTagged(task, callback, 1, true);

    }

    public List<FileInfo> listVideosByBuckets(MediaType mediaType, SortOrder sortOrder,
                                               FileInfoFilter filter, String[] bucketNameList, boolean needSize) {

        // A null or empty bucket array returns null rather than an empty list.
        if (bucketNameList == null || bucketNameList.length < 1) {
            Log.e("", "参数bucketNameList错误");
            return null;
        }
        List<FileInfo> fileList = new ArrayList<FileInfo>();
        try {
            // An exception in any bucket stops the loop but keeps the rows already gathered; the
            // sort sits outside the try, so those rows are still sorted.
            for (String bucketName : bucketNameList) {
                List videolists = null;
                if (MediaType.Video == mediaType) {
                    videolists = queryVideosInBucket(bucketName);
                } else {
                    throw new UnsupportedOperationException();
                }
                if (videolists == null || videolists.size() <= 0) {
                    continue;
                }
                for (Object item : videolists) {
                    SmbVideoBean vInfo = (SmbVideoBean)item;
                    // Every row is converted before filtering; a null filter keeps all of them.
                    FileInfo fileInfo = FileInfo.fromSmbVideoBean(vInfo);
                    if (filter != null) {
                        if (filter.accept(fileInfo)) {
                            fileList.add(fileInfo);
                        }
                    } else {
                        fileList.add(fileInfo);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        Collections.sort(fileList, Comparators.getInstance().forOrder(sortOrder));
        return fileList;
    }



    public List<FileInfo> listAllVideos(MediaType mediaType, SortOrder sortOrder,
                                         FileInfoFilter filter) {
        List<FileInfo> fileList = new ArrayList<FileInfo>();
        try {
            List videoList = null;
            if (MediaType.Video == mediaType) {
                videoList = queryAllVideos();
            } else {
                throw new UnsupportedOperationException();
            }
            if (videoList != null && videoList.size() > 0) {
                for (Object item : videoList) {
                    SmbVideoBean videoInfo = (SmbVideoBean)item;
                    FileInfo fileInfo = FileInfo.fromSmbVideoBean(videoInfo);
                    if (filter != null) {
                        if (filter.accept(fileInfo)) {
                            fileList.add(fileInfo);
                        }
                    } else {
                        fileList.add(fileInfo);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // SortOrder.none keeps the database's row order; every other order is sorted.
        if (sortOrder != SortOrder.none) {
            Collections.sort(fileList, Comparators.getInstance().forOrder(sortOrder));
        }
        return fileList;
    }

    public List<FileInfo> listBuckets(MediaType mediaType, SortOrder sortOrder,
                                       FileInfoFilter filter) {

        List<FileInfo> fileList = new ArrayList<FileInfo>();
        try {
            List buckets = null;
            if (MediaType.Video == mediaType) {
                // A null bucket selects the grouped query, which returns one row per bucket_name
                // carrying only the name, path and bucket columns.
                buckets = queryVideosInBucket(null);
            } else {
                throw new UnsupportedOperationException();
            }
            for (Object item : buckets) {
                SmbVideoBean videoInfo = (SmbVideoBean)item;
                // The bucket name replaces the file name, so the entry is shown, filtered and
                // sorted by its bucket.
                videoInfo.setFileName(videoInfo.getBucketName());
                FileInfo fInfo = FileInfo.fromSmbVideoBean(videoInfo);
                // The filter sees the entry before it is marked as a directory.
                if (filter != null && !filter.accept(fInfo)) {
                    continue;
                }
                //标记为目录
                fInfo.childCount = 1;
                fInfo.isDirectory = true;
                fileList.add(fInfo);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        Collections.sort(fileList, Comparators.getInstance().forOrder(sortOrder));
        return fileList;
    }


    /**
     * A size limit of 0 adds no file_size condition.
     */
    private List queryVideosInBucket(String bucket) throws SQLException {
        return queryVideos(RemoteDatabaseHelper.getInstance().getDao(SmbVideoBean.class), bucket, 0);
    }

    private List queryAllVideos() throws SQLException {
        return queryVideosOverSize(RemoteDatabaseHelper.getInstance().getDao(SmbVideoBean.class), 0);
    }






    /**
     * An empty or null bucketName means grouping: three columns, grouped by bucket_name, and the
     * builder itself is queried. Otherwise the where clause is queried: with bucketName Movies and
     * limit 0 it is bucket_name = Movies, and with limit 1000 it becomes file_size > 1000 AND
     * bucket_name = Movies.
     */
    private List<SmbVideoBean> queryVideos(Dao<SmbVideoBean, String> dao, String bucketName, int fileSizeLimit) throws SQLException {

        QueryBuilder sb = dao.queryBuilder();

        boolean isBucket = TextUtils.isEmpty(bucketName) ? true : false;
        Where where = null;
        if (isBucket) {
            sb = sb.selectColumns("file_name", "file_path", "bucket_name");
            sb.groupBy("bucket_name");
        }
        if (fileSizeLimit > 0) {
            where = sb.where().gt("file_size", fileSizeLimit);
        }

        if (!isBucket) {
            if (where == null) {
                where = sb.where().eq("bucket_name", bucketName);
            } else {
                where = where.and().eq("bucket_name", bucketName);
            }
        }
        if (isBucket) {
            return sb.query();
        } else {
            return where.query();
        }
    }

    /**
     * With a limit of 0 or less no where clause is created and the builder returns every row; a
     * positive limit keeps only rows whose file_size is above it.
     */
    private List<SmbVideoBean> queryVideosOverSize(Dao<SmbVideoBean, String> dao, int fileSizeLimit) throws SQLException {

        QueryBuilder sb = dao.queryBuilder();

        Where where = null;
        if (fileSizeLimit > 0) {
            where = sb.where().gt("file_size", fileSizeLimit);
        }
        if (where == null) {
            return sb.query();
        }
        return where.query();
    }

}
