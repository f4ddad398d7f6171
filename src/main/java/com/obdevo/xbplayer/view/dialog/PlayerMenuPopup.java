package com.obdevo.xbplayer.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.ScreenUtils;
import com.obdevo.xbplayer.business.player.SubtitleManager;

public class PlayerMenuPopup implements View.OnKeyListener {

	private View contentView;
	private TextView titleView;
	private TextView addressView;
	private View refreshItem;

	private View closeButton;

	private TextView statusView;

	private View stopItem;

	private View devicesItem;

	private PopupWindow popupWindow;

	private DeviceListDialog devicesDialog;

	private Context context;
	
	PlayerMenuCallback callback;

	public PlayerMenuPopup(Context context, PlayerMenuCallback callback) {
		this.context = context;
		this.callback = callback;
		initPopup();
	}

	public boolean isShowing() {
		return popupWindow == null ? false : popupWindow.isShowing();
	}

	public void show(View parent) {
		popupWindow.setAnimationStyle(R.style.PopupToolAnim);
		popupWindow.showAtLocation(parent, Gravity.END, 0, 0);
		popupWindow.update();
	}

	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.player_menu, null);
		contentView.setOnKeyListener(this);

		initViews();

		popupWindow = new PopupWindow(contentView,
				ScreenUtils.scaleSize(600), ScreenUtils.scaleSize(1080));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		ScreenUtils.scaleView(contentView);
	}

	private void initViews() {
		
		closeButton = contentView.findViewById(R.id.player_menu_btn_switch);
		titleView = (TextView) contentView.findViewById(R.id.player_menu_title_keep);
		devicesItem = contentView.findViewById(R.id.placeholder_menu_btn_devices);
		statusView = (TextView) contentView.findViewById(R.id.player_menu_status_subtitle);
		updateTitle();
        closeButton.setOnClickListener(new PlayerMenuSwitchListener(this));
		closeButton.setOnKeyListener(this);
		updateSwitch(SubtitleManager.getInstance().isShowing());

		
		devicesItem.setOnClickListener(new PlayerMenuDevicesListener(this));
		devicesItem.setOnKeyListener(this);

		
		stopItem = contentView.findViewById(R.id.menu_btn_exit);
		stopItem.setOnClickListener(new PlayerMenuCloseListener(this));
		stopItem.setOnKeyListener(this);

		
		addressView = (TextView) contentView.findViewById(R.id.player_menu_status_address);
		updateAddress();
		refreshItem = contentView.findViewById(R.id.player_menu_btn_refresh);
		refreshItem.setOnKeyListener(this);
		refreshItem.setOnClickListener(new PlayerMenuRefreshListener(this));
		closeButton.requestFocus();
	}

	private void updateSwitch(boolean on) {
		if (on) {
			statusView.setText(R.string.status_on);
		} else {
			statusView.setText(R.string.status_off);
		}
	}

	final void showDevices() {
		if (devicesDialog == null) {
			devicesDialog = new DeviceListDialog(context);
			devicesDialog.show();
		} else {
			devicesDialog.show();
		}
	}
	
	private void updateTitle() {
		titleView.setText(callback.acquireWakeLock()?R.string.player_keep_on:R.string.player_keep_off);
	}

	final void updateAddress() {
		String address = callback.startLoading();
		addressView.setText(address);
	}

	public void dismiss() {
		try {
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isHandle = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				dismiss();
				isHandle = true;
			}
		}
		return isHandle;
	}
}
