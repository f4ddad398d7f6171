/*
 * Builds the views for one section of grouped content: a header, up to a capped number of item
 * views, and a footer card. Subclasses supply inflation and binding through the abstract hooks.
 * This class keeps the items list and the capped count, reuses item views through their holder
 * tag, and scales every view it builds to the screen. It is not an Android adapter, so callers
 * request each view themselves.
 */
package com.obdevo.xbplayer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdevo.xbplayer.util.ScreenUtils;

import java.util.List;

/**
 * 分组数据的adapter模型。
 *
 * @param <Content> - 内容的类型。
 */
public abstract class SectionAdapter<ViewHolder, Content> {

    private Context context;

    private LayoutInflater inflater;

    private List<Content> items;

    private HeaderItem header;

    private MoreItem footer;

    /**
     * The number of items exposed, never more than the list's size; it stays 0 until items are
     * set.
     */
    private int itemCount = 0;

    public SectionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Content> items) {
        // The cap equals the full list size, so every item is exposed; items must be non-null here
        // because its size is read before any null check.
        setItemsWithCount(items, items.size());
    }

    public void setItemsWithCount(List<Content> items, int count) {
        this.items = items;
        if (items == null) {
            this.itemCount = 0;
        } else {
            // The count is the smaller of the list size and the requested cap: 10 items with count
            // 6 gives 6, and 3 items with count 6 gives 3.
            this.itemCount = items.size() < count ? items.size() : count;
        }
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public Content getItem(int position) {
        // There is no bounds check, so position must be below the list's size.
        return this.items == null ? null : this.items.get(position);
    }

    public void setHeader(HeaderItem header) {
        this.header = header;
    }

    public void setFooter(MoreItem footer) {
        this.footer = footer;
    }

    public MoreItem getFooter(){
        return footer;
    }

    public View getView(int position, View contentView, ViewGroup parent) {
        Content item = getItem(position);
        // A view is built only when none is supplied for reuse; its holder is stored in the view's
        // tag and fetched again on later calls, so bindHolder must reset every piece of state it
        // sets.
        if (contentView == null) {
            contentView = createItemView(inflater, parent);
            contentView.setTag(buildHolder(contentView));
            // Scaling happens only when a view is created, so a reused view is not scaled a second
            // time.
            ScreenUtils.scaleView(contentView);
        }
        bindHolder(position, (ViewHolder) contentView.getTag(), item);
        return contentView;
    }

    public View buildHeaderView() {
        // The header is passed exactly as stored, which is null if setHeader was never called.
        View headerView = inflateHeader(inflater, header);
        ScreenUtils.scaleView(headerView);
        return headerView;
    }

    public View buildFooterView() {
        // The footer card is built from the MoreItem given to setFooter, which may still be null.
        View view = inflateCard(inflater, footer);
        ScreenUtils.scaleView(view);
        return view;
    }

    public abstract View createItemView(LayoutInflater inflater, ViewGroup parent);

    public abstract View inflateHeader(LayoutInflater inflater, HeaderItem header);

    public abstract ViewHolder buildHolder(View contentView);

    public abstract void bindHolder(int position, ViewHolder holder, Content item);

    public abstract View inflateCard(LayoutInflater inflater, MoreItem footer);
}
