package com.obdevo.xbplayer.business.fileinfo;

/**
 * File list order; stored in the preferences by name.
 */
public enum SortOrder {
    /**
     * Stored by name, so renaming a constant makes saved preferences stop matching.
     */
    none, name, date
}
