/*
 * Maps one SMB device to the smb_device table. Each row has a generated id, a unique indexed IP, a
 * required device name and auth flag, and three extra columns i1, s1 and s2, with i1 backing the
 * type property.
 */
package com.obdevo.xbplayer.bean.smb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obdevo.xbplayer.bean.columns.CommonColumns;

@DatabaseTable(tableName = "smb_device")
public class SmbDeviceBean {
	/**
	 * generatedId lets the database assign id on create, and no getter exposes it here.
	 */
	@DatabaseField(generatedId = true, columnName = CommonColumns.SMB.ID)
	private int id;

	/**
	 * unique = true means creating a second device whose IP is already stored fails.
	 */
	@DatabaseField(index = true, canBeNull = false, columnName = CommonColumns.SMB.IP, unique = true)
	private String ip;

	@DatabaseField(canBeNull = false, columnName = CommonColumns.SMB.DEVICE_NAME)
	private String deviceName;
	
	@DatabaseField(canBeNull = false, columnName = CommonColumns.SMB.NEED_AUTH)
	private boolean needAuth;

	@DatabaseField(columnName = "i1")
	private int type;

	@DatabaseField(columnName = "s1")
	private String s1;

	@DatabaseField(columnName = "s2")
	private String s2;

	public String getIp() {
		return ip;
	}

	public void setIp(String deviceIp) {
		this.ip = deviceIp;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public boolean isNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
