/*
 * Describes a menu option row with title, subtitle, checked state and enabled flag.
 */
package com.obdevo.xbplayer.view.menu;

public class MenuOption {
    public boolean enabled;
    public boolean checked;
    public String title;
    public String subtitle;

    /**
     * Arguments run title, subtitle, checked, enabled, so swapping the two booleans still compiles
     * but flips their meaning.
     */
    public MenuOption(final String title, final String subtitle, final boolean checked, final boolean enabled) {
        this.enabled = enabled;
        this.checked = checked;
        this.title = title;
        this.subtitle = subtitle;
    }
}
