package com.obdevo.xbplayer.business.download;

import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.business.Producer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches url into a ".tmp" file beside target and renames it to target once complete; gives the
 * DownloadInfo, or null when the download failed.
 */
class DownloadTask implements Producer<DownloadInfo> {
	final String url;
	final File target;

	DownloadTask(String url, File target) {
		this.url = url;
		this.target = target;
	}

	@Override
	public DownloadInfo produce() {
		// Data goes to the temp file first, so target only ever holds a complete download.
		File temp = new File(target.getPath() + ".tmp");
		HttpURLConnection connection = null;
		try {
			File dir = target.getParentFile();
			if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 15 s to connect, 30 s allowed between reads.
			connection.setConnectTimeout(15 * 1000);
			connection.setReadTimeout(30 * 1000);
			int status = connection.getResponseCode();
			// Any status other than 200 fails the download.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[16 * 1024];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
			// renameTo may not overwrite an existing file, so the old target is deleted first. If
			// either step fails, the download fails.
			if (target.exists() && !target.delete() || !temp.renameTo(target)) {
				throw new IOException("cannot save " + target);
			}
			return new DownloadInfo(url, target.getAbsolutePath());
		} catch (IOException e) {
			ErrorLogger.log(e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			// Also runs after success. The renamed temp no longer exists then, so this only clears
			// what a failed attempt left behind.
			temp.delete();
		}
	}
}
