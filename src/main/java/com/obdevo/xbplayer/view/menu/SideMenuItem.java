/*
 * Lists the side-menu entries; each constant's ordinal follows the declaration order below.
 */
package com.obdevo.xbplayer.view.menu;

public enum SideMenuItem {
    File,
    Video,
    Music,
    Image,
    Apk,
    Remote,
    Lan,
    More,
    Essential,
    Uninstall,
    Clear,
    Setting,
    WeiXin,
    DownGuide,
    Photo,
    AriaDown,
    VideoPlay,
    History
}
