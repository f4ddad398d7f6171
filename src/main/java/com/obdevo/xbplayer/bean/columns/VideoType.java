/*
 * Column-name constants for type id, name and mode.
 */
package com.obdevo.xbplayer.bean.columns;

public class VideoType {
    public static final String TYPE_ID = "type_id";
    public static final String NAME = "name";
    public static final String MODE = "mode";
}
