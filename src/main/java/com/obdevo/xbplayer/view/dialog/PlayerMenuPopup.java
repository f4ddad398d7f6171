/*
 * Side popup for the player, built once in the constructor from the player_menu layout and shown
 * at the right edge of the parent. It shows the current decode mode, subtitle state and aspect
 * text. Each item's click is delegated to a small listener class that calls back into this popup
 * or its PlayerMenuCallback. The menu key on the popup or any item closes it. dismiss clears the
 * window reference, so show must not be called again on the same instance after a dismiss.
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
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.ScreenUtils;
import com.obdevo.xbplayer.business.player.SubtitleManager;

public class PlayerMenuPopup implements View.OnKeyListener {

	private View contentView;
	private TextView decodeModeView;
	private TextView aspectView;
	private View aspectItem;

	private View decodeItem;

	private TextView subtitleStatusView;

	private View upgradeItem;

	private View subtitleItem;

	private PopupWindow popupWindow;

	/**
	 * Created on first use and kept, so later requests reopen the same dialog.
	 */
	private SubtitleListDialog subtitleDialog;

	private Context context;
	
	/**
	 * Package-visible so the item listeners can reach the host player.
	 */
	PlayerMenuCallback callback;

	public PlayerMenuPopup(Context context, PlayerMenuCallback callback) {
		this.context = context;
		this.callback = callback;
		initPopup();
	}

	public boolean isShowing() {
		// Reports false once dismiss has cleared the window.
		return popupWindow == null ? false : popupWindow.isShowing();
	}

	public void show(View parent) {
		popupWindow.setAnimationStyle(R.style.PopupToolAnim);
		// Gravity.END with zero offsets places the popup against the right edge of the parent's
		// window.
		popupWindow.showAtLocation(parent, Gravity.END, 0, 0);
		popupWindow.update();
	}

	/**
	 * The content must be inflated and wired before the PopupWindow wraps it; the 600 by 1080 size
	 * goes through ScreenUtils.scaleSize like the rest of the view.
	 */
	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.player_menu, null);
		contentView.setOnKeyListener(this);

		initViews();

		popupWindow = new PopupWindow(contentView,
				ScreenUtils.scaleSize(600), ScreenUtils.scaleSize(1080));
		popupWindow.setOutsideTouchable(true);
		// Focusable so remote or key navigation and the menu-key handler reach the popup; the
		// transparent background lets outside touches close it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		ScreenUtils.scaleView(contentView);
	}

	private void initViews() {
		
		decodeItem = contentView.findViewById(R.id.player_menu_btn_switch);
		decodeModeView = (TextView) contentView.findViewById(R.id.player_menu_title_keep);
		subtitleItem = contentView.findViewById(R.id.placeholder_menu_btn_devices);
		subtitleStatusView = (TextView) contentView.findViewById(R.id.player_menu_status_subtitle);
		// Labels are filled once here from the callback and SubtitleManager; they are not
		// refreshed later while the popup is open.
		updateDecodeMode();
        decodeItem.setOnClickListener(new PlayerMenuDecodeListener(this));
		decodeItem.setOnKeyListener(this);
		updateSubtitleStatus(SubtitleManager.getInstance().isShowing());

		
		subtitleItem.setOnClickListener(new PlayerMenuSubtitleListener(this));
		subtitleItem.setOnKeyListener(this);

		
		upgradeItem = contentView.findViewById(R.id.menu_btn_exit);
		upgradeItem.setOnClickListener(new PlayerMenuUpgradeListener(this));
		upgradeItem.setOnKeyListener(this);

		
		aspectView = (TextView) contentView.findViewById(R.id.player_menu_status_address);
		updateAspect();
		aspectItem = contentView.findViewById(R.id.player_menu_btn_refresh);
		aspectItem.setOnKeyListener(this);
		aspectItem.setOnClickListener(new PlayerMenuAspectListener(this));
		// Initial focus goes to the decode item, so key navigation starts there.
		decodeItem.requestFocus();
	}

	private void updateSubtitleStatus(boolean on) {
		if (on) {
			subtitleStatusView.setText(R.string.status_on);
		} else {
			subtitleStatusView.setText(R.string.status_off);
		}
	}

	/**
	 * Both branches show the dialog; only the first call builds it, and because the list loads in
	 * its constructor, reopening it does not reload the subtitles.
	 */
	final void showSubtitles() {
		if (subtitleDialog == null) {
			subtitleDialog = new SubtitleListDialog(context);
			subtitleDialog.show();
		} else {
			subtitleDialog.show();
		}
	}
	
	private void updateDecodeMode() {
		decodeModeView.setText(callback.isHardwareDecode()?R.string.player_keep_on:R.string.player_keep_off);
	}

	final void updateAspect() {
		String aspect = callback.getAspectText();
		aspectView.setText(aspect);
	}

	/**
	 * Exceptions from dismissing are logged rather than thrown, so closing the menu never fails
	 * for the caller.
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
