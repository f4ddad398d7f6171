package com.obdevo.xbplayer.view.dialog;

public interface PlayerMenuCallback {
	
	public void setSwitchOn(boolean isOn);

	public boolean acquireWakeLock();

	public void releaseWakeLock();
	
	public void initControllers();
	
	public String startLoading();
	
}
