package com.obdevo.xbplayer.business.fileinfo.media;

/**
 * Media kinds of the library; the ordinal is sent as the scan type and the name keys the stats.
 */
public enum MediaType {
    /**
     * The ordinal is sent, so reordering or inserting constants changes what a sent value means.
     * Renaming changes the stats keys.
     */
    Video, Audio
}
