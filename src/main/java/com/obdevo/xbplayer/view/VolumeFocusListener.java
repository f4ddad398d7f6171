package com.obdevo.xbplayer.view;

import android.view.View;

/**
 * Enlarges the focused volume tile a little and brings it back to size when it loses focus.
 */
class VolumeFocusListener implements View.OnFocusChangeListener {

    final VolumeActivity activity;

    VolumeFocusListener(VolumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 1.1f shows the focused tile 10% larger; 1f restores it.
        float scale = hasFocus ? 1.1f : 1f;
        // Drawn above its neighbours while enlarged; the tile order in the row stays.
        v.setTranslationZ(hasFocus ? 1f : 0f);
        // A new animation on the same view replaces the running one, so quick focus moves do not
        // stack.
        v.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
