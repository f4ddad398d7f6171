/*
 * Binds MenuEntry items to list_subtitle_cell views, caching the icon and text views in an
 * IconLabelHolder and copying the entry's icon and title into them on each bind.
 */
package com.obdevo.xbplayer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.view.menu.MenuEntry;

/**
 * 菜单列表的项，每一项的显式的内容如下
 *     1、一个图标的位置
 *     2、一个标题文本区域
 */
public class IconLabelAdapter extends ViewHolderAdapter<IconLabelHolder, MenuEntry> {

    public IconLabelAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.list_subtitle_cell, parent, false);
    }

    @Override
    public IconLabelHolder buildHolder(View convertView) {
        // A null view yields a null holder, which bindHolder then ignores by returning early.
        if (convertView == null) {
            return null;
        }
        IconLabelHolder h = new IconLabelHolder(this);
        h.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
        h.label = (TextView) convertView.findViewById(R.id.menu_text);
        return h;
    }

    @Override
    public void bindHolder(int position, IconLabelHolder holder, MenuEntry item) {
        if (holder == null || item == null) {
            return;
        }
        holder.icon.setImageDrawable(item.getIcon());
        holder.label.setText(item.getTitle());
    }

}
