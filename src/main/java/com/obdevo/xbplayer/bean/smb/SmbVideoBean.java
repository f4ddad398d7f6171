package com.obdevo.xbplayer.bean.smb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.bean.IThumbFileBean;
import com.obdevo.xbplayer.bean.columns.CommonColumns;

/**
 * ORMLite entity for one video found on an SMB server by the LAN video scan. The full smb:// path
 * is the id; ip names the server it was found on.
 */
@DatabaseTable(tableName = "smb_video")
public class SmbVideoBean implements IThumbFileBean {
	@DatabaseField(id = true, columnName = "file_path")
	private String filePath;

	@DatabaseField(columnName = "file_name")
	private String fileName;

	/**
	 * Name of the folder holding the video; the LAN video category groups by it.
	 */
	@DatabaseField(index = true, columnName = "bucket_name")
	private String bucketName;

	@DatabaseField(columnName = "file_size")
	private long fileSize;

	@DatabaseField(columnName = "date_add")
	private long dateAdd;

	@DatabaseField(columnName = "date_modify")
	private long dateModify;

	@DatabaseField(columnName = "thumbnail")
	private String thumbPath;

	/**
	 * Indexed so the rows of one server can be selected by its ip.
	 */
	@DatabaseField(index = true, columnName = CommonColumns.SMB.IP)
	private String ip;

	public void setIp(String ip) {
		this.ip = ip;
	}

	@Override
	public String getFilePath() {
		return filePath;
	}

	@Override
	public void setFilePath(String path) {
		this.filePath = path;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public void setFileName(String name) {
		this.fileName = name;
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
		this.bucketName = name;
	}

	@Override
	public String getThumbPath() {
		return thumbPath;
	}

	@Override
	public void setThumbPath(String p) {
		this.thumbPath = p;
	}

	/**
	 * Shallow copy. Every field is a String or a primitive, so the copy shares nothing mutable.
	 */
	@Override
	public Object clone() {
		try {
			// If this type is not Cloneable, Object.clone throws. The exception is then logged and
			// the caller gets null.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			ErrorLogger.log(e);
			return null;
		}
	}
}
