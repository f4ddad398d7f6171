package com.obdevo.xbplayer.business.download;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.TaskManager;
import com.obdevo.xbplayer.business.event.DownloadEvent;
import com.obdevo.xbplayer.business.event.TaskPoster;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.util.ToastUtils;

import java.io.File;

/**
 * Downloads a file (the APK of an app) in the background into the app's download folder. A
 * finished download is posted as a DownloadEvent; a failed one leaves no file behind.
 */
public class DownloadHelper extends TaskManager implements ResultCallback<DownloadInfo> {

	/**
	 * Created lazily on first use. getInstance is synchronized, so only one instance is ever made.
	 */
	private static DownloadHelper instance;

	public static synchronized DownloadHelper getInstance() {
		if (instance == null) {
			instance = new DownloadHelper();
		}
		return instance;
	}

	private DownloadHelper() {
	}

	/**
	 * Starts downloading url unless it is being downloaded already; title names it in the toast.
	 */
	public void startDownload(String url, String title) {
		// The url's hash is the task tag. A second request for a running url is dropped, and so is
		// a different url whose hash happens to be equal.
		int tag = url.hashCode();
		if (hasTaskWithTag(tag)) {
			return;
		}
		ToastUtils.showText(GlobalApplication.appContext.getString(R.string.download_started, title));
		executeTagged(new DownloadTask(url, getTargetFile(url)), this, tag, false);
	}

	@Override
	public void onResult(DownloadInfo info) {
		// A failed download yields null and posts no event.
		if (info != null) {
			TaskPoster.postEvent(new DownloadEvent(info.getUrl(), info, false));
		}
	}

	/**
	 * Where the file of url is saved: the download folder, named after the address's last part
	 * with the extension ".apk" (e.g. ".../download.php" gives "download.apk").
	 */
	static File getTargetFile(String url) {
		File dir = GlobalApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// getExternalFilesDir gives null when shared storage is not available. The download then
		// goes under the internal files folder.
		if (dir == null) {
			dir = new File(GlobalApplication.appContext.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
		}
		String name = Uri.parse(url).getLastPathSegment();
		if (TextUtils.isEmpty(name)) {
			name = "download";
		}
		// Two addresses with the same last part share one file, e.g. ".../a/app.zip" and
		// ".../b/app" both give "app.apk".
		return new File(dir, FileNameUtils.removeExtension(name) + ".apk");
	}
}
