package com.obdevo.xbplayer.view;

import static android.view.KeyEvent.*;
import static com.obdevo.xbplayer.view.TvRemote.focus;
import static com.obdevo.xbplayer.view.TvRemote.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.bean.VideoHistory;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.view.dialog.SimpleDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * ShadowTvResources starts the screen out of touch mode, so focus set in onCreate holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", shadows = ShadowTvResources.class)
public class SettingActivityTest {
    /**
     * These are passed to getString and to the label checks. As literals they must be updated by
     * hand whenever the resource ids change.
     */
    private static final int ON = 0x7f0600dc, OFF = 0x7f0600db, SIMPLE = 0x7f060062, DETAIL = 0x7f060063,
            HARDWARE = 0x7f0600e5, SOFTWARE = 0x7f0600ee, BY_NAME = 0x7f0600fb, BY_DATE = 0x7f0600fa;
    private final TvRemote tv = new TvRemote();

    @After
    public void close() {
        tv.closeAll();
    }

    @Test
    public void focusStartsOnViewModeAndEachRowFlipsItsSettingAndLabel() {
        // Known starting values, so the labels begin as OFF, DETAIL, HARDWARE, BY_NAME, ON.
        AppPreferences.setShowHiddenFiles(false);
        AppPreferences.setViewMode(1);
        AppPreferences.setPlayModeEnabled(true);
        AppPreferences.setSortOrder(SortOrder.name);
        AppPreferences.setSmbEnabled(true);
        // One history entry, so clearing the history can be seen.
        PlaybackManager.getInstance().getHistoryQueue().offer(new VideoHistory("/v/a.mp4", 0, "a", 10, 0, null));
        SettingActivity settings = tv.open(SettingActivity.class, new Intent());
        assertEquals(settings.getString(0x7f060099), ((TextView) settings.findViewById(R.id.vcp_title_text)).getText().toString());
        // The odd rows take the clicks; each one's value label is the even row after it.
        int[] rows = {R.id.setting_first_row, R.id.setting_third_row, R.id.setting_fifth_row, R.id.setting_seventh_row, R.id.setting_ninth_row};
        TextView[] values = new TextView[5];
        int[] valueIds = {R.id.setting_second_row, R.id.setting_fourth_row, R.id.setting_sixth_row, R.id.setting_eighth_row, R.id.setting_tenth_row};
        for (int i = 0; i < 5; i++) {
            values[i] = settings.findViewById(valueIds[i]);
        }
        assertLabels(settings, values, OFF, DETAIL, HARDWARE, BY_NAME, ON);
        // Focus starts on the third row, not the first.
        assertEquals(R.id.setting_third_row, focus(settings).getId());

        // Center flips view mode 1 to 0 and toasts the hint followed by the new mode.
        press(settings, KEYCODE_DPAD_CENTER);
        assertEquals(0, AppPreferences.getViewMode());
        assertEquals(settings.getString(R.string.setting_view_mode_hint) + settings.getString(SIMPLE), ShadowToast.getTextOfLatestToast());
        press(settings, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertFalse(AppPreferences.isPlayModeEnabled());
        press(settings, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertEquals(SortOrder.date, AppPreferences.getSortOrder());
        press(settings, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertFalse(AppPreferences.isSmbEnabled());
        // Four ups go from the ninth row back to the first; center there flips hidden files on.
        press(settings, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
        assertEquals(R.id.setting_first_row, focus(settings).getId());
        assertTrue(AppPreferences.isShowHiddenFiles());
        assertLabels(settings, values, ON, SIMPLE, SOFTWARE, BY_DATE, OFF);

        // A second flip of every row brings back the starting values.
        for (int row : rows) {
            settings.findViewById(row).performClick();
        }
        assertLabels(settings, values, OFF, DETAIL, HARDWARE, BY_NAME, ON);
        assertFalse(AppPreferences.isShowHiddenFiles());
        assertTrue(AppPreferences.isSmbEnabled());
        assertEquals(1, AppPreferences.getViewMode());
        assertTrue(AppPreferences.isPlayModeEnabled());
        assertEquals(SortOrder.name, AppPreferences.getSortOrder());

        // Row 6 clears the play history, row 7 opens the about dialog; Back closes it.
        press(settings, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // Five downs go from the first row to the eleventh.
        assertEquals(R.id.setting_eleventh_row, focus(settings).getId());
        assertTrue(PlaybackManager.getInstance().getHistoryQueue().isEmpty());
        assertEquals(settings.getString(R.string.history_cleared), ShadowToast.getTextOfLatestToast());
        press(settings, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof SimpleDialog && about.isShowing());
        // Back goes to the dialog's own window. It closes the dialog and leaves settings open.
        press(about.getWindow().getDecorView(), KEYCODE_BACK);
        assertFalse(about.isShowing());
        assertFalse(settings.isFinishing());
    }

    /**
     * Labels are given in the order of the values array.
     */
    private static void assertLabels(SettingActivity settings, TextView[] values, int... labels) {
        for (int i = 0; i < labels.length; i++) {
            assertEquals(settings.getString(labels[i]), values[i].getText().toString());
        }
        // Only rows 0 and 4 are coloured: ON in the resource colour, anything else white.
        for (int i : new int[] {0, 4}) {
            int colour = labels[i] == ON ? settings.getResources().getColor(0x7f0a005b) : Color.WHITE;
            assertEquals(colour, values[i].getCurrentTextColor());
        }
    }
}
