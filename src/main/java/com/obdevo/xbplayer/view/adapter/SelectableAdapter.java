/*
 * Binds ListItem data to list_selectable_cell views through SelectableItemHolder. The thumbnail
 * comes from FileIconHelper using the item's path and image URL, the label comes from getText, and
 * isBadgeVisible shows or hides the badge.
 */
package com.obdevo.xbplayer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.fileinfo.FileIconHelper;

public class SelectableAdapter extends ViewHolderAdapter<SelectableItemHolder, ListItem> {

    public SelectableAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with no parent, so layout params declared on the layout root are not applied.
        View view = inflater.inflate(R.layout.list_selectable_cell, null);
        return view;

    }

    @Override
    public SelectableItemHolder buildHolder(View convertView) {
        return new SelectableItemHolder((ImageView) convertView.findViewById(R.id.cover),
                (TextView) convertView.findViewById(R.id.title),
                (ImageView) convertView.findViewById(R.id.finished_icon));
    }

    @Override
    public void bindHolder(int position, SelectableItemHolder holder, ListItem item) {
        // The thumbnail is looked up from the file path and the thumbnail path.
        FileIconHelper.showThumbnail(item.getPath(), item.getImageUrl(), holder.getIcon());
        holder.getLabel().setText(item.getText());
        // Both branches set the badge, so a recycled cell never keeps the previous item's badge
        // state.
        if (item.isBadgeVisible()) {
            holder.getBadge().setVisibility(View.VISIBLE);
        } else {
            holder.getBadge().setVisibility(View.GONE);
        }
    }

}
