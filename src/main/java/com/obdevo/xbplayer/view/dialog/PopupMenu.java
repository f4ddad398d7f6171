/*
 * Minimal side popup with a single upgrade button, built from the player_popup_menu layout. It
 * follows the same pattern as PlayerMenuPopup: it is built once in the constructor, shown at the
 * right edge and closed by the menu key. Clicking the button closes the popup and calls
 * PopupMenuCallback.showUpgrade through PopupMenuUpgradeListener. After dismiss the window
 * reference is null, so isShowing returns false and show must not be called on the same instance.
 */
package com.obdevo.xbplayer.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.obdevo.xbplayer.R;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.ScreenUtils;

public class PopupMenu implements View.OnKeyListener {

	private View contentView;

	private View upgradeButton;

	private PopupWindow popupWindow;

	private Context context;

	/**
	 * Package-visible so PopupMenuUpgradeListener can call the host.
	 */
	PopupMenuCallback callback;

	public PopupMenu(Context context, PopupMenuCallback callback) {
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

	/**
	 * The button is wired before the PopupWindow wraps the content; the window is sized through
	 * ScreenUtils.scaleSize and made focusable so the key handler receives the menu key.
	 */
	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.player_popup_menu, null);
		contentView.setOnKeyListener(this);

		initUpgradeButton();

		popupWindow = new PopupWindow(contentView,
				ScreenUtils.scaleSize(600), ScreenUtils.scaleSize(1080));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		ScreenUtils.scaleView(contentView);
	}

	private void initUpgradeButton() {
		upgradeButton = contentView.findViewById(R.id.menu_btn_exit);
		upgradeButton.setOnClickListener(new PopupMenuUpgradeListener(this));
		upgradeButton.setOnKeyListener(this);
		// Focuses the only button so a key press can activate it immediately.
		upgradeButton.requestFocus();
	}

	/**
	 * Clearing the reference makes repeated calls no-ops; exceptions are logged, not thrown.
	 */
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
