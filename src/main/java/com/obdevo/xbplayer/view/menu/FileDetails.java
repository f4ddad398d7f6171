/*
 * Holds one file's display fields; name and description start empty, path and extension null.
 */
package com.obdevo.xbplayer.view.menu;

public class FileDetails {
    public int count = 0;
    public String name = "";
    public String path;
    public int position;
    public String description = "";
    public String extension;
}
