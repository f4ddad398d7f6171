/*
 * Chooses the drawable or thumbnail shown for a file entry in the browser. A static table, filled
 * once in the class initializer, maps lowercase extensions to icon resources. getIconResId looks
 * in that table first, then falls back to broad type categories from FileTypeDetector, then to a
 * default icon. bindFileView sets the extension icon first; for video or image files whose
 * thumbnail file exists on disk, it then loads that thumbnail through ImageDisplayer with one of
 * the cached option sets. showThumbnail serves callers that hold an explicit thumbnail path, and
 * when there is none it asks BackgroundService to scan the file.
 */
package com.obdevo.xbplayer.business.fileinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.thumb.FileTypeDetector;
import com.obdevo.xbplayer.business.thumb.FileTypeInfo;
import com.obdevo.xbplayer.business.smb.ScanStateManager;
import com.obdevo.xbplayer.system.service.BackgroundService;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.util.ImageDisplayer;

import java.io.File;
import java.util.HashMap;

public class FileIconHelper {

	/**
	 * Keys are always lowercase because registerExtensions lowercases them, and getIconResId
	 * lowercases its query to match; only the static block writes to this map.
	 */
	private static HashMap<String, Integer> extensionIcons = new HashMap<String, Integer>();

	/**
	 * Maps every extension in the array to the same drawable; a null array is ignored, and
	 * registering an extension again overwrites its earlier entry.
	 */
	private static void registerExtensions(String[] extensions,
			int drawableResId) {
		if (extensions != null) {
			for (String ext : extensions) {
				extensionIcons.put(ext.toLowerCase(), drawableResId);
			}
		}
	}

	static {
		registerExtensions(new String[] { "mp3" },
				R.drawable.browser_filetype_audio_mp3_icon);
		registerExtensions(new String[] { "wma" },
				R.drawable.browser_filetype_audio_wma_icon);
		registerExtensions(new String[] { "wav" },
				R.drawable.browser_filetype_audio_wav_icon);
		registerExtensions(new String[] { "mid" },
				R.drawable.browser_filetype_audio_mid_icon);
		registerExtensions(new String[] { "aac" },
				R.drawable.browser_filetype_audio_aac_icon);

		registerExtensions(new String[] { "avi" },
				R.drawable.browser_filetype_video_avi_icon);
		registerExtensions(new String[] { "flac" },
				R.drawable.browser_filetype_video_flac_icon);
		registerExtensions(new String[] { "flv" },
				R.drawable.browser_filetype_video_flv_icon);
		registerExtensions(new String[] { "mkv" },
				R.drawable.browser_filetype_video_mkv_icon);
		registerExtensions(new String[] { "mp4" },
				R.drawable.browser_filetype_video_mp4_icon);
		registerExtensions(new String[] { "rmvb" },
				R.drawable.browser_filetype_video_rmvb_icon);
		registerExtensions(new String[] { "wmv" },
				R.drawable.browser_filetype_video_wmv_icon);

		registerExtensions(new String[] { "gif" },
				R.drawable.browser_filetype_picture_gif_icon);
		registerExtensions(new String[] { "jpg", "jpeg" },
				R.drawable.browser_filetype_picture_jpg_icon);
		registerExtensions(new String[] { "png" },
				R.drawable.browser_filetype_picture_png_icon);

		registerExtensions(new String[] { "txt", "log", "xml", "ini", "lrc" },
				R.drawable.browser_filetype_text_icon);
		registerExtensions(new String[] { "xls", "xlsx" },
				R.drawable.browser_filetype_excel_icon);
		registerExtensions(new String[] { "ppt", "pptx" },
				R.drawable.browser_filetype_ppt_icon);
		registerExtensions(new String[] { "doc", "docx" },
				R.drawable.browser_filetype_word_icon);
		registerExtensions(new String[] { "pdf" },
				R.drawable.browser_filetype_pdf_icon);
		registerExtensions(new String[] { "zip" },
				R.drawable.browser_filetype_zip_icon);
		registerExtensions(new String[] { "mtz" },
				R.drawable.browser_filetype_theme_icon);
		registerExtensions(new String[] { "rar" },
				R.drawable.browser_filetype_rar_icon);
		registerExtensions(new String[] { "apk" },
				R.drawable.browser_filetype_apk_icon);
		registerExtensions(new String[] { "gpk" },
				R.drawable.browser_filetype_game_icon);
		registerExtensions(new String[] { "torrent", "meta4", "metalink" },
				R.drawable.browser_filetype_bt);

	}

	/**
	 * Video thumbnail options: memory and disk caching, with one drawable used for the empty-URI,
	 * failure and loading states.
	 */
	private static DisplayImageOptions videoThumbOptions = new DisplayImageOptions.Builder()
			.displayer(new SimpleBitmapDisplayer())
			.showImageForEmptyUri(R.drawable.browser_filetype_apk_icon)
			.showImageOnFail(R.drawable.browser_filetype_apk_icon)
			.showImageOnLoading(R.drawable.browser_filetype_apk_icon).cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Image thumbnail options, showing the generic picture placeholder while loading or when the
	 * load fails.
	 */
	private static DisplayImageOptions imageThumbOptions = new DisplayImageOptions.Builder()
			.displayer(new SimpleBitmapDisplayer())
			.showImageForEmptyUri(R.drawable.browser_filetype_picture_null)
			.showImageOnFail(R.drawable.browser_filetype_picture_null)
			.showImageOnLoading(R.drawable.browser_filetype_picture_null).cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Same as the other options, plus ImageScaleType.EXACTLY; used for explicit thumbnail paths in
	 * showThumbnail.
	 */
	private static DisplayImageOptions fallbackThumbOptions = new DisplayImageOptions.Builder()
			.displayer(new SimpleBitmapDisplayer())
			.showImageForEmptyUri(R.drawable.browser_filetype_unknown_null)
			.showImageOnFail(R.drawable.browser_filetype_unknown_null)
			.showImageOnLoading(R.drawable.browser_filetype_unknown_null).cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * Unlike bindFileView, this does not check that thumbPath exists on disk before handing it to
	 * ImageDisplayer.
	 */
	public static void showThumbnail(String filePath, String thumbPath,
			ImageView imageView) {
		if (TextUtils.isEmpty(thumbPath)) {
			imageView.setImageResource(R.drawable.browser_filetype_unknown_null);
			// No thumbnail yet: ask the background service to scan this path
			if (!ScanStateManager.getInstance().isScanning()
					&& !TextUtils.isEmpty(filePath)
					&& !filePath.startsWith("http")) {
				// A scan is requested only when no scan is running and filePath is non-empty and
				// does not start with "http". The intent carries action 9 and the path as
				// scan_path; an exception from starting the service is logged and the placeholder
				// stays.
				try {
					Intent intent = new Intent(GlobalApplication.appContext,
							BackgroundService.class);
					intent.putExtra("action", 9);
					intent.putExtra("scan_path", filePath);
					GlobalApplication.appContext.startService(intent);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		} else {
			ImageDisplayer.display(thumbPath, imageView, fallbackThumbOptions,
					null);
		}
	}

	/**
	 * Resolves in up to three steps: table lookup, then a FileTypeDetector category checked as
	 * audio, document, image in that order, then the default icon, so -1 is never returned. For
	 * example "MP3" becomes "mp3" and hits the table directly. The extension must be non-null,
	 * since toLowerCase is called on it.
	 */
	public static int getIconResId(String extension) {
		int resId = -1;

		Integer integer = extensionIcons.get(extension.toLowerCase());
		if (integer != null) {
			resId = integer.intValue();
		} else {
			// On a table miss, -1 stays as the marker until a category matches; an unknown
			// extension or any other category keeps it.
			FileTypeInfo ftInfo = FileTypeDetector.findMimeByExtension(extension);
			if (ftInfo != null) {
				if (FileTypeDetector.isAudioType(ftInfo.typeId)) {
					resId = R.drawable.browser_filetype_audio_null;
				} else if (FileTypeDetector.isDocument(ftInfo.typeId)) {
					resId = R.drawable.browser_filetype_document_null;
				} else if (FileTypeDetector.isImageType(ftInfo.typeId)) {
					resId = R.drawable.browser_filetype_picture_null;
				}
			}

			if (resId == -1) {
				resId = R.drawable.browser_filetype_default_icon;
			}
		}

		return resId;
	}

	/**
	 * Visibilities are reset first, so a pair of views left in the thumbnail state by an earlier
	 * bind starts from the icon state. Only video and image types, detected from the full file
	 * name, try a thumbnail. file and iconView must be non-null.
	 */
	public void bindFileView(FileInfo file, ImageView iconView,
			ImageView thumbView) {
		setVisibilitySafe(iconView, View.VISIBLE);
		setVisibilitySafe(thumbView, View.GONE);

		String filePath = file.filePath;


		String extName = FileNameUtils.getExtension(filePath);
		iconView.setImageResource(getIconResId(extName));


		FileTypeInfo ftInfo = FileTypeDetector.findMimeByFileName(filePath);
		if (ftInfo != null) {
			if (FileTypeDetector.isVideoType(ftInfo.typeId)) {
				showVideoThumbnail(file, iconView, thumbView);
			} else if (FileTypeDetector.isImageType(ftInfo.typeId)) {
				showImageThumbnail(file, iconView, thumbView,
						imageThumbOptions);
			}
		}
	}

	/**
	 * Switches to the thumbnail view only when thumbPath names an existing file; otherwise the
	 * extension icon stays visible.
	 */
	private void showVideoThumbnail(FileInfo file, ImageView iconView,
			ImageView thumbView) {

		if (fileExists(file.thumbPath)) {
			setVisibilitySafe(thumbView, View.VISIBLE);
			setVisibilitySafe(iconView, View.GONE);
			ImageDisplayer.display(file.thumbPath, thumbView, videoThumbOptions);
		}
	}

	/**
	 * Loads an existing thumbnail into the icon view itself, replacing the extension icon, while
	 * the thumbnail view stays hidden.
	 */
	private void showImageThumbnail(FileInfo file, ImageView iconView,
			ImageView thumbView, DisplayImageOptions options) {

		if (fileExists(file.thumbPath)) {
			setVisibilitySafe(iconView, View.VISIBLE);
			setVisibilitySafe(thumbView, View.GONE);
			ImageDisplayer.display(file.thumbPath, iconView, options);
		}
	}

	/**
	 * A null view is ignored, and setVisibility is skipped when the view already has the requested
	 * value.
	 */
	public void setVisibilitySafe(View view, int visibility) {
		if (view != null && visibility != view.getVisibility()) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Null or empty paths count as missing without touching the file system.
	 */
	private boolean fileExists(String path) {
		return TextUtils.isEmpty(path) ? false : new File(path).exists();
	}
}
