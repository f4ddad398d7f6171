/*
 * Extends the file list cell with date, size, description and separator views. setItems derives
 * one parent path, ending in the separator, from the first item when that item's path uses the SD
 * protocol. bindHolder first lets FileItemAdapter set the title and icon, hides the four extra
 * views, then shows each one only when its data applies. The parent path is used only for
 * directories, to show a description for entries that sit directly below that root.
 */
package com.obdevo.xbplayer.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.xbplayer.AppConfig;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.fileinfo.FileIconHelper;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.FileInfoUtils;
import com.obdevo.xbplayer.business.fileinfo.PathProtocol;
import com.obdevo.xbplayer.util.PathResolver;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class DetailedFileAdapter extends FileItemAdapter {
	/**
	 * Root of the current list with a trailing File.separator, or null when the list is empty, is
	 * not SD, or its root resolves to an empty string.
	 */
	protected String parentPath;
	private FileIconHelper imageLoader = new FileIconHelper();
	public DetailedFileAdapter(Context ctx) {
		super(ctx);
    }
	
	@Override
	public void setItems(List<FileInfo> items) {
		parentPath = null;
		if (items != null && items.size() > 0) {
			FileInfo first = items.get(0);
			// Only the first item is examined, so every entry is compared against the first item's
			// root.
			if (FileInfoUtils.getProtocol(first.filePath) == PathProtocol.SD) {
				String root = PathResolver.resolveRoot(first.filePath);
				if (!TextUtils.isEmpty(root)) {
					if (root.endsWith(File.separator)) {
						parentPath = root;
					} else {
						parentPath = root + File.separator;
					}

				}
			}
		}
		super.setItems(items);
    }

	@Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.list_icon_cell_detail2, parent, false);
    }

	@Override
    public FileItemHolder buildHolder(View convertView) {
		DetailedItemHolder h = new DetailedItemHolder(this);
		h.icon = (ImageView) convertView.findViewById(R.id.cell_icon);
		h.badge = (ImageView) convertView.findViewById(R.id.cell_badge);
		h.title = (TextView) convertView.findViewById(R.id.item_text);
		h.arrow = (ImageView) convertView.findViewById(R.id.cell_arrow);
		h.sizeLabel = (TextView) convertView.findViewById(R.id.size_label);
		h.dateLabel = (TextView) convertView.findViewById(R.id.date_label);
		h.detailLabel = (TextView) convertView.findViewById(R.id.item_detail);
		h.separator = (ImageView) convertView.findViewById(R.id.list_separator);
		return h;
	}

	@Override
    public void bindHolder(int position, FileItemHolder holder, FileInfo asset) {

		if (holder == null || asset == null || asset.filePath == null || asset.fileName == null) {
			return;
		}

		super.bindHolder(position, holder, asset);
		DetailedItemHolder dh = (DetailedItemHolder) holder;

        // A recycled cell may still show another file's extras, so all four start hidden.
        setVisibilityIfChanged(dh.separator, View.GONE);
        setVisibilityIfChanged(dh.detailLabel, View.GONE);
        setVisibilityIfChanged(dh.sizeLabel, View.GONE);
        setVisibilityIfChanged(dh.dateLabel, View.GONE);

		// A lastModified of 0 or less leaves the date hidden. Otherwise the milliseconds are
		// formatted as yyyy-MM-dd HH:mm in the default time zone.
		if (asset.lastModified > 0) {
			Date curDate = new Date(asset.lastModified);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String d = dateFormat.format(curDate);
			dh.dateLabel.setText(d);
            setVisibilityIfChanged(dh.dateLabel, View.VISIBLE);
		}

		List<FileInfo> dataList = getItems();
		// Every row except the last gets a separator. With 5 items, size - 1 = 4, so positions 0
		// to 3 get one and position 4 does not.
		if (dataList != null && dataList.size() - 1 > position) {
            setVisibilityIfChanged(dh.separator, View.VISIBLE);
		}


        if (!asset.isDirectory) {

			String sizeString = Formatter.formatFileSize(GlobalApplication.appContext, asset.fileSize);
			dh.sizeLabel.setText(sizeString);
            setVisibilityIfChanged(dh.sizeLabel, View.VISIBLE);
		} else {
			if (AppConfig.showFileDescription) {
				if (!TextUtils.isEmpty(parentPath)) {
					// Removing the parent path leaves only the name for a direct child. With root
					// /r/ and path /r/Movies, the suffix is Movies, which equals fileName. A path
					// of /r/a/Movies leaves a/Movies instead and shows no description.
					String suffix = asset.filePath.replace(parentPath, "");
					if (asset.fileName.equals(suffix)) {
						String desc = FileInfoUtils.getFileDescription(asset.fileName);

						if (!TextUtils.isEmpty(desc)) {
							dh.detailLabel.setText(desc);
                            setVisibilityIfChanged(dh.detailLabel, View.VISIBLE);
						}
					}
				}
			}

		}

	}

}
