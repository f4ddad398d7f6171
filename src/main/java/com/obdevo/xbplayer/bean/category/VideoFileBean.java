package com.obdevo.xbplayer.bean.category;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.bean.IThumbFileBean;
import com.obdevo.xbplayer.bean.VideoDaoImpl;

/**
 * One local video found by the scan, a row of a volume's VIDEO_<id> table in category.db. The
 * table name is set per volume by CategoryDatabaseHelper; file_path and thumbnail are stored
 * relative to the volume root by FilePathDao.
 */
@DatabaseTable(daoClass = VideoDaoImpl.class)
public class VideoFileBean implements IThumbFileBean {

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "file_path")
    private String filePath;

    @DatabaseField(columnName = "file_name")
    private String fileName;

    /**
     * Name of the folder that holds the file.
     */
    @DatabaseField(columnName = "bucket_name")
    private String bucketName;

    @DatabaseField(columnName = "file_size")
    private long fileSize;

    /**
     * When the scan first found the file, in ms.
     */
    @DatabaseField(columnName = "date_add")
    private long dateAdd;

    /**
     * The file's last-modified time, in ms.
     */
    @DatabaseField(columnName = "date_modify")
    private long dateModify;

    @DatabaseField(columnName = "thumbnail")
    private String thumbPath;

    public VideoFileBean() {
    }

    public int getId() {
        return id;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String path) {
        filePath = path;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String name) {
        fileName = name;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public long getDateAdd() {
        return dateAdd;
    }

    @Override
    public void setDateAdd(long dateAdd) {
        this.dateAdd = dateAdd;
    }

    @Override
    public long getDateModify() {
        return dateModify;
    }

    @Override
    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }

    @Override
    public String getBucketName() {
        return bucketName;
    }

    @Override
    public void setBucketName(String name) {
        bucketName = name;
    }

    @Override
    public String getThumbPath() {
        return thumbPath;
    }

    @Override
    public void setThumbPath(String p) {
        thumbPath = p;
    }

    /**
     * A field-by-field copy, so FilePathDao can change the paths of the copy it saves.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
