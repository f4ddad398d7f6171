package com.obdevo.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * MediaController's timer: hides it after its timeout, and moves its progress every second
 * while it shows.
 */
class ControllerHandler extends Handler {

	/**
	 * What values: FADE_OUT hides the controller; SHOW_PROGRESS updates its progress and schedules
	 * the next update.
	 */
	static final int FADE_OUT = 1;
	static final int SHOW_PROGRESS = 2;

	final MediaController controller;

	ControllerHandler(MediaController controller) {
		// Bound to the main looper, so hide and updateProgress always run on the UI thread.
		super(Looper.getMainLooper());
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case FADE_OUT:
				controller.hide();
				break;
			case SHOW_PROGRESS:
				// Once the bar is hidden the loop stops; show starts it again.
				if (controller.isShowing()) {
					int position = controller.updateProgress();
					// The next update falls on the next whole second of the position.
					sendEmptyMessageDelayed(SHOW_PROGRESS, 1000 - (position % 1000));
				}
				break;
			default:
				break;
		}
	}
}
