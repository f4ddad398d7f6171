/*
 * A ListView-style BaseAdapter that holds a content list, reuses row views with their holder
 * stored in the view tag, and leaves view creation and binding to subclasses. Each new row is
 * scaled to the screen once, and rows are identified only by position.
 */
package com.obdevo.xbplayer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdevo.xbplayer.util.ScreenUtils;

import java.util.List;

public abstract class ViewHolderAdapter<ViewHolder, Content> extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * May be null, in which case getCount returns 0 and getItem returns null.
     */
    private List<Content> items;

    public ViewHolderAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public List<Content> getItems() {
        return items;
    }

    public void setItems(List<Content> items) {
        // The caller's list is stored by reference, so changes show only after
        // notifyDataSetChanged is called.
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Content getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        Content item = getItem(position);
        // A new row is created only when there is no row to reuse.
        if (contentView == null) {
            contentView = createItemView(inflater, parent);
            contentView.setTag(buildHolder(contentView));
            ScreenUtils.scaleView(contentView);
        }
        // bindHolder runs for both new and reused rows, so it must overwrite every field it uses.
        bindHolder(position, (ViewHolder) contentView.getTag(), item);
        return contentView;
    }

    public void setVisibilityIfChanged(View view, int visibility) {
        if (view != null) {
            // setVisibility is called only when the value differs, and a null view is ignored.
            if(visibility != view.getVisibility()) {
                view.setVisibility(visibility);
            }
        }
    }

    public abstract View createItemView(LayoutInflater inflater, ViewGroup parent);

    public abstract ViewHolder buildHolder(View contentView);

    public abstract void bindHolder(int position, ViewHolder holder, Content item);
}
