/*
 * Operations the player menu popup needs from its host: reading and toggling hardware decoding,
 * showing the upgrade screen, and cycling and labelling the aspect ratio.
 */
package com.obdevo.xbplayer.view.dialog;

public interface PlayerMenuCallback {
	
	public void setHardwareDecode(boolean enabled);

	public boolean isHardwareDecode();

	public void showUpgrade();
	
	public void toggleAspectRatio();
	
	public String getAspectText();
	
}
