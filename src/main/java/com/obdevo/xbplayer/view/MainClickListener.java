/*
 * Opens the category stored in the clicked view's tag; every view given this listener must carry a
 * SideMenuItem tag.
 */
package com.obdevo.xbplayer.view;

import android.view.View;

import com.obdevo.xbplayer.view.menu.SideMenuItem;

class MainClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openCategory((SideMenuItem) v.getTag());
    }
}
