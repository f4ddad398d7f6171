/*
 * Dialog that lets the user type a network address and register it as a device. The confirm and
 * cancel listeners call back into this dialog. Confirm passes the trimmed text to addDevice, and
 * the dialog closes only when addDevice returns true. A successful add saves the device through
 * the shared SmbDeviceManager and asks the owning LanActivity to open that address.
 */
package com.obdevo.xbplayer.view.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.NetUtils;
import com.obdevo.xbplayer.util.ScreenUtils;
import com.obdevo.xbplayer.util.ToastUtils;
import com.obdevo.xbplayer.bean.smb.SmbDeviceBean;
import com.obdevo.xbplayer.business.smb.SmbDeviceManager;
import com.obdevo.xbplayer.view.LanActivity;

public class AddDeviceDialog extends Dialog {
	/**
	 * Kept so a successful add can hand the new address to the activity to browse.
	 */
	private LanActivity activity;
	/**
	 * Package-visible so AddDeviceConfirmListener can read the typed text.
	 */
	EditText addressEdit;
	private Button confirmButton;
	private Button cancelButton;

	public AddDeviceDialog(LanActivity activity) {
		super(activity, R.style.DecorDialog);
		this.activity = activity;
		setContentView(R.layout.dialog_add_device);

		ScreenUtils.scaleView(getWindow().getDecorView());
		initViews();
	}

	private void initViews() {
		addressEdit = (EditText) findViewById(R.id.add_device_ip);
		// Puts the cursor after any text the layout fills in, so typing appends to it.
		addressEdit.setSelection(addressEdit.getText().length());
		confirmButton = (Button) findViewById(R.id.unlock_ok_button);
		confirmButton.setOnClickListener(new AddDeviceConfirmListener(this));

		cancelButton = (Button) findViewById(R.id.unlock_cancel_button);
		cancelButton.setOnClickListener(new AddDeviceCancelListener(this));
	}

	/**
	 * Validates, rejects duplicates, then saves and opens; for example, an address that fails
	 * isValidAddress or that findDevice already knows shows a toast and returns false, and nothing
	 * is saved.
	 */
	final boolean addDevice(String address) {
		if (!NetUtils.isValidAddress(address)) {
			ToastUtils.show(R.string.error_ip_format);
			return false;
		}

		if (SmbDeviceManager.getInstance().findDevice(address) != null) {
			ToastUtils.show(R.string.warn_device_exists);
			return false;
		}

		// The new entry uses the address as both its name and its IP, and is marked as needing no
		// login.
		SmbDeviceBean device = new SmbDeviceBean();
		device.setNeedAuth(false);
		device.setDeviceName(address);
		device.setIp(address);
		device.setType(1);

		SmbDeviceManager.getInstance().saveDevice(device);
		// Runs only after the save, so the device is already stored when its folder opens.
		activity.openFolder(address);
		return true;
	}
}
