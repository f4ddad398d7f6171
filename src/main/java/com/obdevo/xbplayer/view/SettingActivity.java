/*
 * Shows a settings screen made of seven focusable rows, each with its own click listener and all
 * sharing this activity as focus listener. Five rows have a value TextView filled from
 * AppPreferences when the screen opens. The update methods re-read a single preference and refresh
 * its label, and toggleOption flips an on/off label and returns the new state.
 */
package com.obdevo.xbplayer.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.view.controls.ViewHighlighter;

public class SettingActivity extends BaseActivity implements View.OnFocusChangeListener {
    private View firstRow;
    TextView firstValue;
    private View secondRow;
    TextView secondValue;
    private View thirdRow;
    TextView thirdValue;
    private View fourthRow;
    TextView fourthValue;
    private View fifthRow;
    TextView fifthValue;
    private View sixthRow;
    private View seventhRow;
    /**
     * A single highlighter serves every row; onFocusChange hands it whichever row has just gained
     * focus.
     */
    private ViewHighlighter focusHighlighter = new ViewHighlighter(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void setupViews() {
        setTitleResource(R.string.title_setting);
        setupRows();
        // The second row, the view-mode row, takes the initial focus instead of the first.
        secondRow.requestFocus();
    }

    private void setupRows() {
        firstRow = findViewById(R.id.setting_first_row);
        // The on/off value rows set their label once through setOptionLabel, while the other value
        // rows use update methods that can be called again.
        firstRow.setOnClickListener(new HiddenFilesClickListener(this));

        firstRow.setOnFocusChangeListener(this);
        firstValue = (TextView) findViewById(R.id.setting_second_row);
        setOptionLabel(firstValue, AppPreferences.isShowHiddenFiles());

        secondRow = findViewById(R.id.setting_third_row);
        secondRow.setOnClickListener(new ViewModeClickListener(this));
        secondRow.setOnFocusChangeListener(this);
        secondValue = (TextView) findViewById(R.id.setting_fourth_row);
        updateSecondValue();

        thirdRow = findViewById(R.id.setting_fifth_row);
        thirdRow.setOnClickListener(new DecodeModeClickListener(this));
        thirdRow.setOnFocusChangeListener(this);
        thirdValue = (TextView) findViewById(R.id.setting_sixth_row);
        updateThirdValue();

        fourthRow = findViewById(R.id.setting_seventh_row);
        fourthRow.setOnClickListener(new SortOrderClickListener(this));
        fourthRow.setOnFocusChangeListener(this);
        fourthValue = (TextView) findViewById(R.id.setting_eighth_row);
        updateFourthValue();

        fifthRow = findViewById(R.id.setting_ninth_row);
        fifthRow.setOnClickListener(new SmbToggleClickListener(this));

        fifthRow.setOnFocusChangeListener(this);
        fifthValue = (TextView) findViewById(R.id.setting_tenth_row);
        setOptionLabel(fifthValue, AppPreferences.isSmbEnabled());

        sixthRow = findViewById(R.id.setting_eleventh_row);
        sixthRow.setOnClickListener(new ClearHistoryClickListener(this));
        sixthRow.setOnFocusChangeListener(this);

        seventhRow = findViewById(R.id.setting_twelth_row);
        seventhRow.setOnClickListener(new AboutClickListener(this));
        seventhRow.setOnFocusChangeListener(this);
    }

    /**
     * Shows the hardware label when play mode is enabled in preferences and the software label
     * otherwise; nothing happens before the TextView is bound.
     */
    final void updateThirdValue() {
        if (thirdValue != null) {
            boolean isPlayMode = AppPreferences.isPlayModeEnabled();
            thirdValue.setText(isPlayMode ? R.string.play_mode_hardware
                    : R.string.play_mode_software);
        }
    }

    final void updateFourthValue() {
        if (fourthValue != null) {
            // Only SortOrder.name shows the by-name label; every other order shows the by-date
            // label.
            boolean isName = AppPreferences.getSortOrder() == SortOrder.name;
            fourthValue.setText(isName ? R.string.sort_by_name
                    : R.string.sort_by_date);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus triggers a highlight; losing focus is ignored here.
        if (hasFocus) {
            focusHighlighter.highlight(v);
        }
    }

    /**
     * True only when the text exactly matches the status_on string.
     */
    private boolean isDefaultText(String optionValue) {
        return getBaseContext().getResources().getString(R.string.status_on).equals(optionValue);
    }

    /**
     * On shows the status_on text in the setting_value_on colour; off shows the status_off text in
     * white.
     */
    private void setOptionLabel(TextView target, boolean isEnabled) {
        Resources r = getBaseContext().getResources();
        String label = isEnabled ? r.getString(R.string.status_on) : r.getString(R.string.status_off);
        target.setText(label);
        int color = isEnabled ? r.getColor(R.color.setting_value_on) : Color.WHITE;
        target.setTextColor(color);
    }

    final void updateSecondValue() {
        if (secondValue != null) {
            Resources r = getBaseContext().getResources();
            int viewMode = AppPreferences.getViewMode();
            // A view mode of 0 shows the simple label; any other value shows the detail label.
            String label = (viewMode == 0) ? r.getString(R.string.view_mode_simple)
                    : r.getString(R.string.view_mode_detail);
            secondValue.setText(label);
        }
    }

    /**
     * Works from the label alone. Example: text equal to status_on makes isDefaultText true, so
     * result is false and the row is redrawn as off in white. Any other text, including
     * status_off, flips to on. No preference is written here.
     */
    boolean toggleOption(TextView target) {
        String label = target.getText().toString();
        boolean result = !isDefaultText(label);
        setOptionLabel(target, result);
        return result;
    }
}
