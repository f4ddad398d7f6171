/*
 * Static helpers that classify paths and build FileInfo records from local files. For folders,
 * createFileInfo can count children through countSupportedFiles, which applies both the caller's
 * FilenameFilter and isSupportedFile. getFileDescription parses a JSON asset once and serves
 * per-suffix text from the cached object.
 */
package com.obdevo.xbplayer.business.fileinfo;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.FileNameUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class FileInfoUtils {

	public static PathProtocol getProtocol(String filePath) {
		return TextUtils.isEmpty(filePath) ? PathProtocol.UNKNOWN : (filePath
				.startsWith("smb://") ? PathProtocol.SMB : PathProtocol.SD);
	}

	public static boolean isSmbPath(String filePath) {
		return getProtocol(filePath) == PathProtocol.SMB;
	}

	/**
	 * Returns null for a null or missing file. A folder gets a real child count when countFiles is
	 * true, otherwise a fixed 1 without being listed; fileSize is set only for files.
	 */
	public static FileInfo createFileInfo(File file, FilenameFilter filter,
			boolean countFiles) {
		FileInfo info = null;

		if (file != null && file.exists()) {
			info = new FileInfo();
			info.canRead = file.canRead();
			info.writable = file.canWrite();
			info.hidden = file.isHidden();
			info.fileName = file.getName();
			info.lastModified = file.lastModified();
			info.isDirectory = file.isDirectory();
			info.filePath = file.getPath();

			if (info.isDirectory) {
				if (countFiles) {
					info.childCount = countSupportedFiles(file.getPath(),
							filter);
				} else {
					info.childCount = 1;
				}
			} else {
				info.fileSize = file.length();
			}
		}

		return info;
	}

	/**
	 * Returns 0 when the path is not a directory or cannot be listed.
	 */
	public static int countSupportedFiles(String dirPath, FilenameFilter filter) {
		int count = 0;

		File dir = new File(dirPath);
		if (dir.isDirectory()) {
			File[] children = dir.listFiles(filter);
			if (children != null) {
				for (File child : children) {
					if (isSupportedFile(child.getPath())) {
						count++;
					}
				}
			}
		}

		return count;
	}

	/**
	 * Requires a supported name; a hidden file passes only with the show-hidden-files preference
	 * on.
	 */
	public static boolean isSupportedFile(String filePath) {
		return FileNameUtils.isSupported(filePath)
				&& (!FileNameUtils.isHidden(filePath) || AppPreferences
						.isShowHiddenFiles());
	}

	private static JSONObject contentJson = null;

	/**
	 * Lines are joined with no separator. A missing key or any read or parse failure yields an
	 * empty string, and after a failure the cache stays null, so the next call tries again.
	 */
	public static String getFileDescription(String suffix) {
		try {
			if (contentJson == null) {
				AssetManager am = GlobalApplication.appContext.getAssets();
				InputStream in = am.open("fileinfo/filecontent.json");

				InputStreamReader isr = new InputStreamReader(in);
				BufferedReader br = new BufferedReader(isr);
				String line = "";
				String content = "";
				try {
					while ((line = br.readLine()) != null) {
						content += line;
					}
				} finally {
					br.close();
				}

				contentJson = new JSONObject(content);
			}
			return contentJson.optString(suffix, "");
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return "";
	}

}
