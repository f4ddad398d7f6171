/*
 * Path kinds from FileInfoUtils.getProtocol: SMB share, local path, or empty.
 */
package com.obdevo.xbplayer.business.fileinfo;

public enum PathProtocol {
	SMB, 
	SD,
	UNKNOWN
}
