/*
 * Binds a ContextAction to the icon and title shown for it; the three fields are set once in the
 * constructor and only read through getters.
 */
package com.obdevo.xbplayer.view.menu;

import android.graphics.drawable.Drawable;

public class MenuEntry {
    private ContextAction action;
    private Drawable icon;
    private String title;

    public MenuEntry(ContextAction action, Drawable icon, String title) {
        this.action = action;
        this.icon = icon;
        this.title = title;
    }

    public ContextAction getAction() {
        return action;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
