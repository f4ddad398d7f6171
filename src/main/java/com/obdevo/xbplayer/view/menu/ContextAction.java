/*
 * Lists the commands a menu entry can carry: file edits, selection modes, list or grid layout, and
 * sorting.
 */
package com.obdevo.xbplayer.view.menu;

public enum ContextAction {
    CUT,
    COPY,
    PASTE,
    DELETE,
    RENAME,
    RESCAN,
    SELECT_ALL,
    SELECT_NONE,
    EXIT_SELECT,
    NEW_FOLDER,
    SHOW_INFO,
    SELECT_MODE,
    FILE_LIST_VIEW,
    FILE_GRID_VIEW,
    FILE_SORT_NAME,
    FILE_SORT_DATE;
}
