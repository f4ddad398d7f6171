package com.obdevo.xbplayer.business.download;

import java.io.File;

/**
 * Tells whether the file of a download address is already on the device. DownloadHelper moves a
 * file to its place only once it is complete, so a file there is a finished download.
 */
public class UpdateChecker {

	private static UpdateChecker instance;

	public static synchronized UpdateChecker getInstance() {
		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	private UpdateChecker() {
	}

	public boolean hasUpdate(String url) {
		File file = DownloadHelper.getTargetFile(url);
		// An empty file counts as not downloaded.
		return file.isFile() && file.length() > 0;
	}

	/**
	 * The download of url, downloaded or not; its path is where DownloadHelper saves it.
	 */
	public DownloadInfo getUpdateInfo(String url) {
		// The file at this path may not exist yet. hasUpdate tells whether it does.
		return new DownloadInfo(url, DownloadHelper.getTargetFile(url).getAbsolutePath());
	}
}
