/*
 * FilenameFilter used while counting folder children: it accepts a name whose extension is empty,
 * or one that FileTypeDetector reports as supported.
 */
package com.obdevo.xbplayer.business.fileinfo;

import android.text.TextUtils;

import com.obdevo.xbplayer.business.thumb.FileTypeDetector;
import com.obdevo.xbplayer.util.FileNameUtils;

import java.io.File;
import java.io.FilenameFilter;

class SupportedFileFilter implements FilenameFilter {

	final FileListManager manager;

	SupportedFileFilter(FileListManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return TextUtils.isEmpty(FileNameUtils.getExtension(filename))
				|| FileTypeDetector.isSupported(filename);
	}

}
