package com.obdevo.xbplayer.business.player;

import com.obdevo.xbplayer.util.FileNameUtils;

/**
 * One entry of the subtitle chooser: the subtitle file's path (null for the no-subtitle entry),
 * its file name as title, and whether it is the subtitle last chosen.
 */
public class PlaylistItem {

	final SubtitleManager manager;

	public String path;

	public String title;

	public boolean selected;

	PlaylistItem(SubtitleManager manager, String path, boolean selected) {
		this.manager = manager;
		this.path = path;
		// title is null exactly when path is, so the no-subtitle entry has neither.
		this.title = (path == null) ? null : FileNameUtils.getFileName(path);
		this.selected = selected;
	}
}
