/*
 * Background producer that runs FileListManager.listFiles with the stored path, sort order and
 * filter; on an exception it logs it and returns null instead of a list.
 */
package com.obdevo.xbplayer.business.fileinfo;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

import java.util.List;

class FileListTask implements Producer {

	final FileListManager manager;
	final FileInfoFilter filter;
	final String path;
	final SortOrder sortOrder;

	FileListTask(FileListManager manager, String path, SortOrder sortOrder,
			FileInfoFilter filter) {
		this.manager = manager;
		this.path = path;
		this.sortOrder = sortOrder;
		this.filter = filter;
	}

	@Override
	public Object produce() {
		List<FileInfo> results = null;
		try {
			results = manager.listFiles(path, sortOrder, filter);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		return results;
	}

}
