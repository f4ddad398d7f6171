package com.obdevo.xbplayer.bean.smb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obdevo.xbplayer.bean.columns.CommonColumns;

/**
 * ORMLite entity for the LAN video scan state of one SMB server: how its last scan ended, when,
 * and how many videos it found.
 */
@DatabaseTable(tableName = "smb_video_device")
public class SmbVideoDeviceBean {
	/**
	 * These numbers are what the state column stores. Renumbering them changes the meaning of rows
	 * already saved.
	 */
	public static final int STATE_SCANNING = 1;
	public static final int STATE_DONE = 2;
	/** The server did not answer on the SMB port. */
	public static final int STATE_OFFLINE = 3;
	/** The server refused the saved user, or it needs one and none is saved. */
	public static final int STATE_AUTH_ERROR = 4;

	/**
	 * One row per server. A new scan of the same ip replaces its state, time and count.
	 */
	@DatabaseField(id = true, columnName = CommonColumns.SMB.IP)
	private String ip;

	@DatabaseField(columnName = "state")
	private int state;

	@DatabaseField(columnName = "scan_time")
	private long scanTime;

	@DatabaseField(columnName = "video_count")
	private int videoCount;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setScanTime(long scanTime) {
		this.scanTime = scanTime;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}
}
