package com.obdevo.xbplayer.business.event;

import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;

import java.util.List;

public class DeviceListEvent extends TaskEvent {
	
	private List<SmbDeviceBean> devices;
	
	/** getCount() while the host scan still runs (LanActivity keeps its loading view). */
	public static final int SCANNING = 2;
	/** getCount() once the host scan has ended. */
	public static final int FINISHED = 1;

	/**
	 * The default of 1 is always overwritten by the constructor argument.
	 */
	private int count = 1;
	
	/**
	 * state (SCANNING or FINISHED) is stored as count, which is what getCount returns.
	 */
	public DeviceListEvent(List<SmbDeviceBean> devices, int state) {
		this.devices = devices;
		this.count = state; 
	}

	public List<SmbDeviceBean> getDevices() {
		return devices;
	}
	
	public int getCount() {
		return count;
	}
}
