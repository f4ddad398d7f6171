package com.obdevo.xbplayer.view.dialog;

import android.view.View;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.AppUtils;
import com.obdevo.xbplayer.business.download.DownloadHelper;
import com.obdevo.xbplayer.business.download.UpdateChecker;

class UpgradeClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;

	UpgradeClickListener(UpgradeDialog d) {
		this.dialog = d;
	}

	@Override
	public void onClick(View view) {
		if (AppUtils.getPackageInfo("com.obdevo.tv") == null) {
			if (UpdateChecker.getInstance().hasUpdate(
					"http://www.files.example/download.php")) {
				AppUtils.installApk(GlobalApplication.appContext,
						UpdateChecker.getInstance()
								.getUpdateInfo("http://www.files.example/download.php")
								.getUrl());
			} else {
				DownloadHelper.getInstance().startDownload(
						"http://www.files.example/download.php",
						dialog.getContext().getString(R.string.app_name));
			}
		} else {
			AppUtils.launchApp("com.obdevo.tv");
		}
		dialog.dismiss();
	}
}
