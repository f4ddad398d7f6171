/*
 * Holds a named group of task items along with a declared capacity.
 */
package com.obdevo.xbplayer.view.menu;

import com.obdevo.xbplayer.view.adapter.TaskItem;

import java.util.ArrayList;
import java.util.List;

public class FileBucket {
    public List<TaskItem> items;
    public int capacity;
    public String name;

    public FileBucket(final String name, final int capacity) {
        this.name = name;
        this.capacity = capacity;
        // Capacity only presizes the backing list, so nothing stops more items being added, and a
        // negative capacity makes ArrayList throw.
        this.items = new ArrayList<>(capacity);
    }
}
