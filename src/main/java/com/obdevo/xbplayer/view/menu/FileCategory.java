/*
 * Pairs a category name and count with a list of task items.
 */
package com.obdevo.xbplayer.view.menu;

import com.obdevo.xbplayer.view.adapter.TaskItem;

import java.util.List;

public class FileCategory {
    public int count;
    public String name;
    public List<TaskItem> items;

    /**
     * Items stays null after construction, so a list must be assigned before it is read.
     */
    public FileCategory(final String name, final int count) {
        this.name = name;
        this.count = count;
    }
}
