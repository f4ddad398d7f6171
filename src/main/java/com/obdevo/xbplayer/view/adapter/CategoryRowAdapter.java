/*
 * Feeds a vertical RecyclerView with one HorizontalListView row per FileCategory. Each row shows a
 * header with the category's name and count, then its items as cards, with no footer. Card clicks
 * and focus changes reach the two listener fields through RowClickForwarder and RowFocusForwarder,
 * which read the category from the row view's tag. requestInitialFocus sets a flag that a later
 * bind of row 0 consumes by focusing that row's first card.
 */
package com.obdevo.xbplayer.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.ScreenUtils;
import com.obdevo.xbplayer.view.component.HorizontalListView;
import com.obdevo.xbplayer.view.menu.FileCategory;

import java.util.List;

public class CategoryRowAdapter extends RecyclerView.Adapter {
    CategoryItemClickListener itemClickListener;
    CategoryItemFocusListener itemFocusListener;
    /**
     * Pending request to focus the first card of row 0. requestInitialFocus sets it, and bindRow
     * clears it only when row 0 binds with at least one card, so it stays pending while that row
     * is empty.
     */
    private boolean focusRequested = false;
    private List<FileCategory> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRowHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowViewHolder, int i) {
        bindRow((RowViewHolder) rowViewHolder, i);
    }

    public CategoryRowAdapter(List<FileCategory> items) {
        this.items = items;
    }


    public RowViewHolder createRowHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_section, viewGroup, false);

        // The inflated list_section root is cast to HorizontalListView, so the layout's root must
        // be that view. The item adapter is attached only when the layout did not already supply
        // one.
        if (((HorizontalListView) itemView).getAdapter() == null) {
            ((HorizontalListView) itemView).setAdapter(new HorizontalItemAdapter(viewGroup.getContext()));
        }
        ((HorizontalListView) itemView).setContentItemClickListener(new RowClickForwarder(this, itemView));
        ((HorizontalListView) itemView).setContentItemFocusChangeListener(new RowFocusForwarder(this, itemView));

        ScreenUtils.scaleView(itemView);

        return new RowViewHolder(itemView);
    }


    public void bindRow(RowViewHolder rowHolder, int i) {

        FileCategory category = items.get(i);
        rowHolder.listView.getAdapter().setHeader(new HeaderItem(category.name, category.count));
        rowHolder.listView.refreshHeader();
        rowHolder.listView.getAdapter().setItems(category.items);
        rowHolder.listView.refreshContent();
        rowHolder.listView.getAdapter().setFooter(null);
        rowHolder.listView.refreshFooter();
        rowHolder.listView.refreshAll();

        // The forwarders read this tag on each event, so a recycled row reports the category it
        // was last bound to.
        rowHolder.itemView.setTag(category);

        if (focusRequested) {
            if (i == 0 && rowHolder.listView.getContentViews() != null && rowHolder.listView.getContentViews().size() > 0) {
                rowHolder.listView.getContentViews().get(0).requestFocus();
                focusRequested = false;
            }
        }
    }

    public void requestInitialFocus() {
        focusRequested = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(CategoryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemFocusListener(CategoryItemFocusListener itemFocusListener) {
        this.itemFocusListener = itemFocusListener;
    }
}
