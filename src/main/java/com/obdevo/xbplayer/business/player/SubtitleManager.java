/*
 * Finds .srt subtitles whose names start with the video's base name, either in the video's local
 * folder or, for http URLs, in the matching SMB folder, and shows the chosen file in an attached
 * SubtitleView. A view must be attached first. loadSubtitle then clears the view and searches in a
 * background job, while listSubtitles builds a pickable list led by a no-subtitle item.
 * currentPath is the shared state: selectSubtitle sets it, and attach, detach and loadSubtitle
 * reset it to empty.
 */
package com.obdevo.xbplayer.business.player;

import android.net.Uri;
import android.text.TextUtils;

import com.obdevo.player.subtitle.SubtitleView;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.TaskManager;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.SortOrder;
import com.obdevo.xbplayer.business.smb.SmbManager;
import com.obdevo.xbplayer.business.smb.SmbConnection;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.FileNameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jcifs.smb.SmbAuthException;

public class SubtitleManager extends TaskManager {
	
	private final static SubtitleManager instance = new SubtitleManager();
	
	private SubtitleManager() {
		
	}
	
	public static SubtitleManager getInstance() {
		return instance;
	}
		
	/**
	 * Null until attach is called; showSubtitle and loadSubtitle do nothing while it is null.
	 */
	SubtitleView subtitleView;
	
	/**
	 * Path of the subtitle last selected, compared against listed files to mark the selected
	 * entry; empty means none is selected.
	 */
	String currentPath = "";
	
	public void attach(SubtitleView subtitleView) {
		this.subtitleView = subtitleView;
		this.currentPath = "";
	}
	
	/**
	 * Clears the shown subtitle and currentPath but keeps the view reference, so later calls still
	 * reach the view.
	 */
	public void detach() {
		if (subtitleView != null) {
			subtitleView.setSubtitle(null);
			currentPath = "";
		}
	}
	
	/**
	 * Selects the given path directly, without checking that it exists or is a subtitle file.
	 */
	public void showSubtitle(String sourceUrl) {
		if (subtitleView != null) {
			selectSubtitle(sourceUrl);			
		}
	}

	/**
	 * An empty URL is ignored; otherwise the old subtitle is cleared at once, and the background
	 * search selects the first match it finds.
	 */
	public void loadSubtitle(String sourceUrl) {
		if (subtitleView != null) {
			if (!TextUtils.isEmpty(sourceUrl)) {
				subtitleView.setSubtitle(null);
				currentPath = "";
				execute(new LoadUrlTask(this, sourceUrl), null);
			}			
		}		
	}
	
	private boolean isSubtitleFile(String path) {
		// Case-sensitive: only names ending in lowercase .srt count.
		return path.endsWith(".srt");
	}
	
	final void findLocalSubtitle(String videoUrl) {
		File video = new File(videoUrl);
		File dir = video.getParentFile();
		// listFiles returns null when the folder cannot be read, which ends the search with
		// nothing selected.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		
		String videoName = FileNameUtils.getFileName(videoUrl);
		String videoTitle = FileNameUtils.removeExtension(videoName);
		for (File f : files) {
			
			if (!f.isFile()) {
				continue;
			}
			
			if (!isSubtitleFile(f.getName())) {
				continue;
			}
			
			if (namesMatch(videoTitle, f.getName())) {
				selectSubtitle(f.getPath());
				// Stops at the first match in the order listFiles returns, and File.listFiles
				// promises no particular order.
				break;
			}
		}
	}
	
	/**
	 * A plain prefix test: a video title of film matches film.srt and film.en.srt, and also
	 * filmography.srt.
	 */
	public boolean namesMatch(String videoTitle, String subtitleName) {
		return subtitleName.startsWith(videoTitle);
	}
	
	final void findOnlineSubtitle(String videoUrl) throws SmbAuthException {		
		// The URL is decoded before its name and folder are taken, so escapes such as %20 are
		// compared as plain characters.
		videoUrl = Uri.decode(videoUrl);
		String videoName = FileNameUtils.getFileName(videoUrl);
		String videoTitle = FileNameUtils.removeExtension(videoName);
		// Errors from the SMB listing, such as SmbAuthException, go up to the caller, where
		// LoadUrlTask logs them.
		List<FileInfo> list = SmbManager.getInstance().listFiles(
				SmbConnection.getParentPath(SmbConnection.toSmbPath(videoUrl)),
				SortOrder.name,
				null
		);
		if (list != null) {
			for (FileInfo fi : list) {
				if (fi.isDirectory)
					continue;
				
				if (!isSubtitleFile(fi.fileName)) {
					continue;
				}
				
				if (namesMatch(videoTitle, fi.fileName)) {
					selectSubtitle(fi.filePath);
					break;
				}
			}
		}		
	}

	/**
	 * The path is recorded at once, but the view is updated later on the main thread; an smb path
	 * goes to the view with the server's login in it.
	 */
	private void selectSubtitle(String path) {
		currentPath = path;
		GlobalApplication.runOnMainThread(
				new SelectSubtitleTask(this, SmbManager.getInstance().getLoginPath(path)));
	}

	/**
	 * Builds the subtitle choice list in a background job, with cb as its callback.
	 */
	public void loadAsync(String videoUrl, ResultCallback cb) {
		execute(new SubtitleListTask(this, videoUrl), cb);
	}
	
	/**
	 * The first item has a null path and stands for no subtitle; it is marked selected only when a
	 * URL was given and no subtitle file turned up.
	 */
	final List<PlaylistItem> listSubtitles(String videoUrl) {
		List<PlaylistItem> list = new ArrayList<PlaylistItem>();
		list.add(new PlaylistItem(this, null, false));
		
		if (!TextUtils.isEmpty(videoUrl)) {
			if (videoUrl.startsWith("http")) {
				list.addAll(listOnlineSubtitles(videoUrl));
			} else {
				list.addAll(listLocalSubtitles(videoUrl));
			}
			
			// Only the leading no-subtitle item is left, e.g. for a folder without .srt files, so
			// that item becomes the selection.
			if (list.size() == 1) {
				list.get(0).selected = true;
			}
		}
		
		return list;
	}
	
	private List<PlaylistItem> listLocalSubtitles(String videoUrl) {
		List<PlaylistItem> list = new ArrayList<PlaylistItem>();
		
		File video = new File(videoUrl);
		File dir = video.getParentFile();
		File[] files = dir.listFiles();
		if (files == null)
			return list;
		for (File f : files) {
			
			if (!f.isFile()) {
				continue;
			}
			
			if (!isSubtitleFile(f.getName())) {
				continue;
			} 

			// An entry is marked selected when its path equals currentPath exactly; e.g. after
			// /a/film.srt was selected, that file is listed as selected.
			list.add(
					new PlaylistItem(
							this,
							f.getPath(),
							f.getPath().equals(currentPath)
					)
			);
		}
		return list;
	}
	
	/**
	 * Listing errors are logged and give an empty list, unlike findOnlineSubtitle, which lets them
	 * reach its caller.
	 */
	private List<PlaylistItem> listOnlineSubtitles(String videoUrl) {
		List<PlaylistItem> list = new ArrayList<PlaylistItem>();
		try {
			videoUrl = Uri.decode(videoUrl);
			List<FileInfo> infos = SmbManager.getInstance().listFiles(
					SmbConnection.getParentPath(SmbConnection.toSmbPath(videoUrl)),
					SortOrder.name,
					null
			);
			if (infos != null) {
				for (FileInfo fi : infos) {
					if (fi.isDirectory)
						continue;
					
					if (!isSubtitleFile(fi.fileName)) {
						continue;
					}
					
					// Compared with currentPath, which selectSubtitle stores before login details
					// are added, so the plain file path can match it.
					list.add(new PlaylistItem(
							this, 
							fi.filePath, 
							fi.filePath.equals(currentPath)
					));
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return list;
	}

	/**
	 * False when no view is attached; otherwise the view's own isShowing decides.
	 */
	public boolean isShowing() {
		return (subtitleView == null)?false:subtitleView.isShowing();
	}
}
