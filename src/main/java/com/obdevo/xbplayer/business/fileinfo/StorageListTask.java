/*
 * Background producer wrapping FileListManager.getStorageItems; on an exception it logs it and
 * returns null instead of a list.
 */
package com.obdevo.xbplayer.business.fileinfo;

import com.obdevo.xbplayer.business.Producer;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.view.menu.FileDetails;

import java.util.List;

class StorageListTask implements Producer {

	final FileListManager manager;

	StorageListTask(FileListManager manager) {
		this.manager = manager;
	}

	@Override
	public Object produce() {
		List<FileDetails> results = null;

		try {
			results = manager.getStorageItems();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		return results;
	}

}
