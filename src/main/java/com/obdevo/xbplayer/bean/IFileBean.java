/*
 * Describes a file entry by path, name, size, added time and modified time, each with a getter and
 * setter, and inherits public cloning.
 */
package com.obdevo.xbplayer.bean;

public interface IFileBean extends IConversionCloneable {
	public String getFilePath();
	public String getFileName();
	public void setFilePath(String path);
	public void setFileName(String name);
	public long getFileSize();
	public void setFileSize(long fileSize);
	public long getDateAdd();
	public void setDateAdd(long dateAdd);
	public long getDateModify();
	public void setDateModify(long dateModify);
}
