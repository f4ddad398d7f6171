/*
 * Binds FileInfo entries to list_icon_cell_detail cells through FileItemHolder. bindHolder hides
 * the icon, badge and arrow, then sets the title from displayName or fileName. Files are then
 * handed to FileIconHelper for their icon and badge. Directories show the icon and arrow, with a
 * folder image chosen by protocol, child count and hidden flag. DetailedFileAdapter reuses this
 * binding and adds its own views.
 */
package com.obdevo.xbplayer.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.fileinfo.FileIconHelper;
import com.obdevo.xbplayer.business.fileinfo.FileInfo;
import com.obdevo.xbplayer.business.fileinfo.FileInfoUtils;
import com.obdevo.xbplayer.business.fileinfo.PathProtocol;

import java.util.List;

/**
 * 文件列表的项，显式的内容包括如下几点：
 * 1、一个文件格式图标的位置
 * 2、一个标题文本区域
 * 3、一个角标图标
 * 4、右侧一个箭头图标
 */
public class FileItemAdapter extends ViewHolderAdapter<FileItemHolder,FileInfo>{

    /**
     * One icon helper per adapter, used only for entries that are not directories.
     */
    private FileIconHelper imageLoader = new FileIconHelper();
    public FileItemAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void setItems(List<FileInfo> items) {
        super.setItems(items);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.list_icon_cell_detail, parent, false);
    }

    @Override
    public FileItemHolder buildHolder(View convertView) {
        FileItemHolder h = new FileItemHolder(this);
        h.icon = (ImageView) convertView.findViewById(R.id.cell_icon);
        h.badge = (ImageView) convertView.findViewById(R.id.cell_badge);
        h.title = (TextView) convertView.findViewById(R.id.item_text);
        h.arrow = (ImageView) convertView.findViewById(R.id.cell_arrow);
        return h;
    }

    @Override
    public void bindHolder(int position, FileItemHolder holder, FileInfo asset) {

        // An entry missing its path or name is skipped entirely, so the recycled cell keeps its
        // previous contents.
        if (holder == null || asset == null || asset.filePath == null || asset.fileName == null) {
            return;
        }
        // Starting with everything hidden stops a cell reused from a directory row from keeping
        // its arrow for a file. For files, whether the icon and badge reappear is left to
        // FileIconHelper.bindFileView.
        resetViews(holder);

        // A null or empty displayName falls back to fileName.
        holder.title.setText(TextUtils.isEmpty(asset.displayName) ? asset.fileName : asset.displayName);

        if (!asset.isDirectory) {
            //设置初始显示图标
            imageLoader.bindFileView(asset, holder.icon, holder.badge);
        } else {//为目录文件设置图标
            setVisibilityIfChanged(holder.icon, View.VISIBLE);
            setVisibilityIfChanged(holder.arrow, View.VISIBLE);
            // SMB directories get a single folder image, whatever their child count or hidden
            // flag.
            boolean isSmb = FileInfoUtils.getProtocol(asset.filePath) == PathProtocol.SMB;

            if (isSmb) {
                holder.icon.setImageResource(R.drawable.type_folder_ftp);
            } else {
                if (asset.childCount > 0) {
                    if (asset.hidden) {
                        holder.icon.setImageResource(R.drawable.type_folder_empty_hidden);
                    } else {
                        holder.icon.setImageResource(R.drawable.type_folder_empty);
                    }
                } else {
                    if (asset.hidden) {
                        holder.icon.setImageResource(R.drawable.type_folder_full_hidden);
                    } else {
                        holder.icon.setImageResource(R.drawable.type_folder_full);
                    }
                }
            }
        }

    }

    private void resetViews(FileItemHolder holder) {
        if (holder != null) {
            setVisibilityIfChanged(holder.icon, View.GONE);
            setVisibilityIfChanged(holder.badge, View.GONE);
            setVisibilityIfChanged(holder.arrow, View.GONE);
        }
    }
}
