package com.obdevo.xbplayer.bean.smb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obdevo.xbplayer.bean.columns.CommonColumns;

/**
 * ORMLite entity for the user saved for one SMB server, keyed by the server's ip, so a server has
 * at most one saved user.
 */
@DatabaseTable(tableName = "smb_user")
public class SmbUserBean {
	/**
	 * The ip is the primary key, so each server has exactly one row. Saving a user for a server
	 * that already has one targets that same row.
	 */
	@DatabaseField(id = true, columnName = CommonColumns.SMB.IP)
	private String ip;

	@DatabaseField(columnName = CommonColumns.SMB.USER)
	private String user;

	@DatabaseField(columnName = CommonColumns.SMB.PASSWORD)
	private String password;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
