/*
 * Dialog that shows the app's version and offers an install button. The button hands off to
 * UpgradeClickListener, which decides whether to launch, install or download.
 */
package com.obdevo.xbplayer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.AppUtils;
import com.obdevo.xbplayer.util.ScreenUtils;

/**
 * 提示安装对话框
 */
public class UpgradeDialog extends Dialog {
	public UpgradeDialog(Context context) {
		super(context, R.style.DecorDialog);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_upgrade);

		ScreenUtils.scaleView(getWindow().getDecorView());

		TextView versionView = (TextView) findViewById(R.id.upgrade_version);
		// Version text is "v" followed by the app's version name, e.g. a name of 2.1 shows as
		// v2.1.
		versionView.setText("v" + AppUtils.getVersionName());

		View installButton = findViewById(R.id.upgrade_ok_button);
		// The listener is attached only if the layout actually contains the button.
		if (installButton != null) {
			installButton.setOnClickListener(new UpgradeClickListener(this));
		}
	}
}
