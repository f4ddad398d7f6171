/*
 * Lists folder contents and storage volumes for the browser, either directly or on background
 * tasks. The async methods wrap listFiles and getStorageItems in FileListTask and StorageListTask
 * and pass them, with the caller's callback, to the inherited executeTagged. listFiles combines
 * the volume list from VolumeManager, the supported-file checks in FileInfoUtils, an optional
 * FileInfoFilter and a comparator for the sort order. One shared instance is created at class
 * load.
 */
package com.obdevo.xbplayer.business.fileinfo;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.TaskManager;
import com.obdevo.xbplayer.business.fileinfo.filter.FileInfoFilter;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.util.PathResolver;
import com.obdevo.xbplayer.util.StatsUtils;
import com.obdevo.pushsdk.tv.util.StorageVolume;
import com.obdevo.pushsdk.tv.util.VolumeType;
import com.obdevo.pushsdk.tv.util.VolumeManager;
import com.obdevo.xbplayer.view.menu.FileDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileListManager extends TaskManager {

	private static FileListManager instance = new FileListManager();

	public static FileListManager getInstance() {
		return instance;
	}

	public void loadFilesAsync(String folderPath, SortOrder sortOrder,
			FileInfoFilter filter, ResultCallback callback) {
		FileListTask task = new FileListTask(this, folderPath, sortOrder,
				filter);
		executeTagged(task, callback, 1, true);
	}

	public void loadStorageAsync(ResultCallback callback) {
		StorageListTask task = new StorageListTask(this);
		executeTagged(task, callback, -1, true);
	}

	/**
	 * Counts the supported children of each subfolder.
	 */
	public List<FileInfo> listFiles(String folderPath, SortOrder sortOrder,
			FileInfoFilter filter) {
		return listFiles(folderPath, sortOrder, filter, true);
	}

	/**
	 * Returns an empty list when VolumeManager reports no volumes, even if the folder exists.
	 */
	public List<FileInfo> listFiles(String folderPath, SortOrder sortOrder,
			FileInfoFilter filter, boolean countFiles) {
		List<FileInfo> results = new ArrayList<FileInfo>();
		List<StorageVolume> volumes = VolumeManager.getVolumes();
		if (volumes != null) {
			boolean readOnly = false;
			boolean scanned = false;
			// A plain string prefix test with no break, so when several volume paths prefix
			// folderPath, the last match in list order sets readOnly and scanned.
			for (StorageVolume volume : volumes) {
				if (folderPath.startsWith(volume.path.getPath())) {
					readOnly = volume.isReadOnly();
					scanned = volume.isScanned();
				}
			}

			SupportedFileFilter nameFilter = new SupportedFileFilter(this);
			File folder = new File(folderPath);
			if (folder.exists() && folder.isDirectory()) {
				File[] files = folder.listFiles();
				if (files != null) {
					for (File file : files) {
						if (FileInfoUtils.isSupportedFile(file.getAbsolutePath())) {
							FileInfo info = FileInfoUtils.createFileInfo(file,
									nameFilter, countFiles);
							if (info != null) {
								// writable replaces the value createFileInfo read from the file,
								// and the caller's filter runs after this, so it sees the final
								// flags.
								info.writable = !readOnly;
								info.scanned = scanned;
								if (filter == null || filter.accept(info)) {
									info.thumbPath = getThumbnailPath(info);
									results.add(info);
								}
							}
						}
					}
				}
			}

			Collections.sort(results, Comparators.getInstance()
					.forOrder(sortOrder));
		}
		return results;
	}

	private String getThumbnailPath(FileInfo fileInfo) {
		return null;
	}

	/**
	 * External volumes come first, numbered from 1, then at most one internal volume with index 0.
	 * For example, two external volumes plus internal storage give the order external 1, external
	 * 2, internal, with usbCount 2 and localCount 1. Each count is reported through StatsUtils and
	 * stored in PathResolver only when it differs from the stored value.
	 */
	public synchronized List<FileDetails> getStorageItems() {
		ArrayList<FileDetails> items = new ArrayList<FileDetails>();
		List<StorageVolume> volumes = VolumeManager.getVolumes();
		if (volumes != null) {
			int i = 1;
			for (StorageVolume volume : volumes) {
				if (volume.getVolumeType() != VolumeType.INTERNAL) {
					addStorageItem(items, volume, i++);
				}
			}

			int usbCount = i - 1;
			if (PathResolver.usbCount != usbCount) {
				StatsUtils.report(this, "volume",
						"usb_size", 0, 10, 1, usbCount);
				PathResolver.usbCount = usbCount;
			}


			i = 1;
			for (StorageVolume volume : volumes) {
				if (volume.getVolumeType() == VolumeType.INTERNAL) {
					addStorageItem(items, volume, 0);
					i++;
					// Only the first internal volume is added, so localCount is 0 or 1.
					break;
				}
			}

			int localCount = i - 1;
			if (PathResolver.localCount != localCount) {
				StatsUtils.report(this, "volume",
						"local_size", 0, 1, 1, localCount);
				PathResolver.localCount = localCount;
			}

		}

		return items;
	}

	/**
	 * position holds the icon drawable, extension the label, path the used size, name the total
	 * size, description the mount path and count the used percentage.
	 */
	private void addStorageItem(List<FileDetails> items,
			StorageVolume volume, int index) {
		if (items == null || volume == null || volume.path == null) {
			return;
		}

		FileDetails item = new FileDetails();
		if (volume.getVolumeType() == VolumeType.INTERNAL) {
			item.position = R.drawable.storage_internal_icon;
			item.extension = GlobalApplication.appContext
					.getString(R.string.internal_storage_dir_name);
		} else {
			if (volume.isReadOnly()) {
				item.position = R.drawable.storage_usb_ro_icon;
			} else {
				item.position = R.drawable.browser_footer_usb_blue_text;
			}
			item.extension = GlobalApplication.appContext
					.getString(R.string.external_storage_dir_name) + index;
		}

		long freeSpace = volume.path.getFreeSpace();
		long totalSpace = volume.path.getTotalSpace();
		// The used percentage is truncated, for example 25 free of 100 total gives (1 - 0.25) *
		// 100 = 75. A zero total makes 0/0 NaN, which casts to 0; the next line raises anything
		// below 1 to 1.
		int count = (int) ((1.0f - (float) freeSpace / (float) totalSpace) * 100);
		item.count = count > 0 ? count : 1;
		item.path = FileNameUtils.formatSize(totalSpace - freeSpace);
		item.name = FileNameUtils.formatSize(totalSpace);
		item.description = volume.path.getPath();
		items.add(item);
	}

}
