package com.obdevo.xbplayer.business.download;

/**
 * A finished download: the address it came from and the local file it was saved to.
 */
public class DownloadInfo {

	private final String url;

	private final String path;

	/**
	 * path is the absolute path that DownloadHelper.getTargetFile gives for url.
	 */
	public DownloadInfo(String url, String path) {
		this.url = url;
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}
}
