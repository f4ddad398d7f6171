package com.obdevo.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The control bar over the video, at the bottom of this view: file name, time and progress of
 * the IjkVideoView it is set on, and in Expand mode the expand bar below them. It hides itself
 * after the timeout given to show (0 keeps it); keys passing through it start the timeout again.
 */
public class MediaController extends FrameLayout {

	private static final int DEFAULT_TIMEOUT = 3000;
	/**
	 * Progress is shown per mille: 30000 ms of 120000 ms gives 250.
	 */
	private static final int PROGRESS_MAX = 1000;

	private final ControllerHandler handler;
	private final TextView fileNameView;
	private final TextView timeView;
	private final ProgressBar progressBar;
	private final FrameLayout expandContainer;
	private IjkVideoView videoView;
	private int timeout;

	public MediaController(Context context) {
		this(context, null);
	}

	public MediaController(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		handler = new ControllerHandler(this);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(0xB0000000);
		int padding = dp(16);
		panel.setPadding(padding, padding / 2, padding, padding / 2);

		LinearLayout infoRow = new LinearLayout(context);
		infoRow.setOrientation(LinearLayout.HORIZONTAL);
		infoRow.setGravity(Gravity.CENTER_VERTICAL);
		fileNameView = new TextView(context);
		fileNameView.setTextColor(Color.WHITE);
		fileNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		fileNameView.setSingleLine(true);
		infoRow.addView(fileNameView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		timeView = new TextView(context);
		timeView.setTextColor(Color.WHITE);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		infoRow.addView(timeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		panel.addView(infoRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(PROGRESS_MAX);
		progressBar.setFocusable(false);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(6));
		progressParams.topMargin = padding / 2;
		progressParams.bottomMargin = padding / 2;
		panel.addView(progressBar, progressParams);

		expandContainer = new FrameLayout(context);
		expandContainer.setVisibility(GONE);
		panel.addView(expandContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setVisibility(GONE);
	}

	/**
	 * Inflates the layout into the expand bar now, so its views can be looked up through this
	 * view at once.
	 */
	public void setExpandBar(int layoutId) {
		expandContainer.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, expandContainer, true);
	}

	public void setFileName(String name) {
		fileNameView.setText(name);
	}

	/**
	 * Shows the bar alone for the default time.
	 */
	public void show() {
		show(DEFAULT_TIMEOUT, ControlBarMode.Normal);
	}

	/**
	 * Shows the bar in the mode for timeout ms (0: until hidden).
	 */
	public void show(int timeout, ControlBarMode mode) {
		boolean expand = mode == ControlBarMode.Expand;
		// Focus inside the expand bar goes back to the video view before the expand bar is hidden,
		// so it isn't left on a hidden view.
		if (!expand && expandContainer.hasFocus()) {
			returnFocus();
		}
		expandContainer.setVisibility(expand ? VISIBLE : GONE);
		setVisibility(VISIBLE);
		updateProgress();
		// Removing first keeps a single progress loop when show is called repeatedly.
		handler.removeMessages(ControllerHandler.SHOW_PROGRESS);
		handler.sendEmptyMessage(ControllerHandler.SHOW_PROGRESS);
		// Kept so dispatchKeyEvent can restart the same timeout.
		this.timeout = timeout;
		scheduleHide();
	}

	public void hide() {
		if (hasFocus()) {
			returnFocus();
		}
		setVisibility(GONE);
		handler.removeMessages(ControllerHandler.FADE_OUT);
		handler.removeMessages(ControllerHandler.SHOW_PROGRESS);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (isShowing()) {
			// Any key passing through while the bar shows restarts the hide countdown.
			scheduleHide();
		}
		return super.dispatchKeyEvent(event);
	}

	final void setVideoView(IjkVideoView videoView) {
		this.videoView = videoView;
	}

	final boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * Shows the video view's position and returns it (ms); 0 without a video view.
	 */
	final int updateProgress() {
		if (videoView == null) {
			return 0;
		}
		int position = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		// Done in long because position * 1000 overflows int beyond about 35 minutes; 3725000 *
		// 1000 is over 2^31.
		progressBar.setProgress(duration > 0 ? (int) ((long) position * PROGRESS_MAX / duration) : 0);
		timeView.setText(formatTime(position) + " / " + formatTime(duration));
		return position;
	}

	private void scheduleHide() {
		handler.removeMessages(ControllerHandler.FADE_OUT);
		// A timeout of 0 or below schedules no hide.
		if (timeout > 0) {
			handler.sendEmptyMessageDelayed(ControllerHandler.FADE_OUT, timeout);
		}
	}

	private void returnFocus() {
		if (videoView != null) {
			videoView.requestFocus();
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 65000 gives 01:05 and 3725000 gives 1:02:05.
	 */
	private static String formatTime(int timeMs) {
		// A negative time shows as 00:00.
		int totalSeconds = Math.max(0, timeMs) / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			// Locale.US keeps the digits ASCII whatever the device locale.
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
