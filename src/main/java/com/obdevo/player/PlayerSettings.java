package com.obdevo.player;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player settings, stored in the "player_settings" preferences: hardware decoding (set by the
 * app) and background play (read only; off unless the stored value says otherwise).
 */
public class PlayerSettings {

	private static final String PREFS_NAME = "player_settings";
	private static final String KEY_HARDWARE_DECODE = "hardware_decode";
	private static final String KEY_BACKGROUND_PLAY = "background_play";

	private final SharedPreferences prefs;

	PlayerSettings(Context context) {
		// The application context is used, so the settings don't hold on to an activity.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setHardwareDecode(boolean enabled) {
		prefs.edit().putBoolean(KEY_HARDWARE_DECODE, enabled).apply();
	}

	public boolean isHardwareDecode() {
		// Software decoding unless setHardwareDecode(true) was stored.
		return prefs.getBoolean(KEY_HARDWARE_DECODE, false);
	}

	boolean isBackgroundPlay() {
		return prefs.getBoolean(KEY_BACKGROUND_PLAY, false);
	}
}
