/*
 * Column-name constants referenced from VideoBean's DatabaseField annotations. Each string is the
 * stored column name, so changing one renames that column in the schema ORMLite expects and breaks
 * matching with existing data.
 */
package com.obdevo.xbplayer.bean.columns;

public class Video {
    public static final String ID = "id";
    public static final String VID = "vid";
    public static final String TITLE = "title";
    public static final String VIDEO_IMG_URL = "video_img_url";
    public static final String PLAY_URL = "play_url";
    public static final String PLAY_TIME = "play_time";
    public static final String IS_TOP_SHOW = "is_top_show";
    public static final String VIDEO_TYPE = "video_type";
    public static final String VIDEO_SOURCE = "video_source";
    public static final String VIDEO_SOURCE_URL = "video_source_url";
    public static final String AUTHOR = "author";
    public static final String SHOW_COUNT = "show_count";
}
