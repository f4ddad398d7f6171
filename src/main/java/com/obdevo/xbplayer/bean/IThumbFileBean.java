/*
 * Extends file entries with a bucket name and a thumbnail path.
 */
package com.obdevo.xbplayer.bean;

public interface IThumbFileBean extends IFileBean {
	public void setBucketName(String name);
	public String getBucketName();
	public void setThumbPath(String p);
	public String getThumbPath();
}
