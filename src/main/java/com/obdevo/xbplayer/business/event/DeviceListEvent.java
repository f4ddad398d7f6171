package com.obdevo.xbplayer.business.event;

import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;

import java.util.List;

public class DeviceListEvent extends TaskEvent {
	
	private List<SmbDeviceBean> devices;
	
	/**
	 * The default of 1 is always overwritten by the constructor argument.
	 */
	private int count = 1;
	
	/**
	 * pageno is stored as count, so getCount returns the page number passed in.
	 */
	public DeviceListEvent(List<SmbDeviceBean> devices, int pageno) {
		this.devices = devices;
		this.count = pageno; 
	}

	public List<SmbDeviceBean> getDevices() {
		return devices;
	}
	
	public int getCount() {
		return count;
	}
}
