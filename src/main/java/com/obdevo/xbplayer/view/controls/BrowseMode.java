/*
 * Browse modes that the hub's reload, loadFiles and navigateUp branch on.
 */
package com.obdevo.xbplayer.view.controls;

public enum BrowseMode {
    Normal,
    Usb,
    Down
}
