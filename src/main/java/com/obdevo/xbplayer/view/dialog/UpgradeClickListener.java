/*
 * Click handler for the upgrade dialog's install button. If a fixed companion package is installed
 * it is launched. Otherwise an already downloaded update at the download address is installed, or
 * a new download of that address is started. The dialog closes in every case.
 */
package com.obdevo.xbplayer.view.dialog;

import android.text.TextUtils;
import android.view.View;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.pushsdk.tv.util.PackageUtils;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.StatsUtils;
import com.obdevo.xbplayer.business.download.DownloadHelper;
import com.obdevo.xbplayer.business.download.UpdateChecker;

class UpgradeClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;

	UpgradeClickListener(UpgradeDialog d) {
		this.dialog = d;
	}

	/**
	 * The address of the app's download: the "upgrade_url" config value, else the built-in one.
	 */
	private String getDownloadUrl() {
		// The config value is read again on each call, and onClick may call this up to three
		// times.
		String url = StatsUtils.getConfigParam("upgrade_url");
		if (TextUtils.isEmpty(url)) {
			url = "https://www.files.example/download.php";
		}
		return url;
	}

	@Override
	public void onClick(View view) {
		// A null package info means the package is not installed.
		if (PackageUtils.getPackageInfo("com.obdevo.tv") == null) {
			if (UpdateChecker.getInstance().hasUpdate(
					getDownloadUrl())) {
				// The installer path comes from UpdateChecker's info for the same address that
				// hasUpdate was asked about.
				PackageUtils.installApk(GlobalApplication.appContext,
						UpdateChecker.getInstance()
								.getUpdateInfo(getDownloadUrl())
								.getPath());
			} else {
				DownloadHelper.getInstance().startDownload(
						getDownloadUrl(),
						dialog.getContext().getString(R.string.app_name));
			}
		} else {
			PackageUtils.launchApp("com.obdevo.tv");
		}
		dialog.dismiss();
	}
}
