/*
 * Feeds a vertical RecyclerView with one HorizontalListView row per FileBucket, adding an all
 * footer when the bucket holds 6 or more items. Four forwarders route card and footer clicks and
 * focus changes to the listener fields, finding the bucket by the row index kept in the view tag.
 * focusedSection and focusedItem remember which row, and which card or footer, to refocus. Every
 * bind of that row requests focus there, clamping the card index to what the row holds.
 */
package com.obdevo.xbplayer.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.ScreenUtils;
import com.obdevo.xbplayer.view.component.HorizontalListView;
import com.obdevo.xbplayer.view.menu.FileBucket;

import java.util.List;

public class SectionedRowAdapter extends RecyclerView.Adapter {
    List<FileBucket> items;
    ItemClickListener contentClickListener;
    ItemViewClickListener footerClickListener;
    ItemFocusInteractionListener contentFocusListener;
    ItemViewStateListener footerFocusListener;
    /**
     * bindRow focuses the remembered row whether or not this flag is set.
     */
    boolean focusRequested = false;
    /**
     * bindRow also accepts -1 and any index past the end; both mean the row's last card.
     */
    int focusedItem;//一个footer的位置索引为-2，content的位置索引为0~n-1
    int focusedSection;//如果有多个段落，表示当前正在关注的段落位置

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRowHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowViewHolder, int i) {
        bindRow((HorizontalListHolder) rowViewHolder, i);
    }

    public SectionedRowAdapter(List<FileBucket> items) {
        this.items = items;
        this.focusedItem = 0;
        this.focusedSection = 0;
    }

    /**
     * Sets the pending flag and rebinds all rows; bindRow clears it when it binds the remembered
     * row, so focus moves during the rebind do not overwrite the remembered row and card.
     */
    public void requestInitialFocus() {
        focusRequested = true;
        notifyDataSetChanged();
    }

    /**
     * 创建一个行holder，holder由一个行view构成
     *
     * @param viewGroup parent
     * @return HorizontalListHolder
     */
    public HorizontalListHolder createRowHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_section, viewGroup, false);

        if (((HorizontalListView) itemView).getAdapter() == null) {
            ((HorizontalListView) itemView).setAdapter(new HorizontalItemAdapter(viewGroup.getContext()));
        }
        ((HorizontalListView) itemView).setContentItemClickListener(new SectionClickForwarder(this, itemView));
        ((HorizontalListView) itemView).setFooterItemClickListener(new SectionFooterClickForwarder(this, itemView));
        ((HorizontalListView) itemView).setContentItemFocusChangeListener(new SectionFocusForwarder(this, itemView));
        ((HorizontalListView) itemView).setFooterItemFocusChangeListener(new SectionFooterFocusForwarder(this, itemView));

        ScreenUtils.scaleView(itemView);

        return new HorizontalListHolder(itemView);
    }

    /**
     * 绑定一个行holder，将行对应的数据传入holder，数据包括以下：
     * 一个头label，多个内容labels，一个脚label为可选
     *
     * @param rowHolder 行holder
     * @param i         该holder的位置
     */
    public void bindRow(HorizontalListHolder rowHolder, int i) {
        FileBucket category = items.get(i);
        // The header count is the bucket's capacity, not the number of items handed to the row.
        rowHolder.horizontalList.getAdapter().setHeader(new HeaderItem(category.name, category.capacity));
        rowHolder.horizontalList.refreshHeader();
        // The footer check below uses the same 6: a bucket of 10 items gets the all footer, while
        // one of 5 gets none.
        rowHolder.horizontalList.getAdapter().setItemsWithCount(category.items, 6);
        rowHolder.horizontalList.refreshContent();
        if (category.items.size() >= 6) {
            rowHolder.horizontalList.getAdapter().setFooter(
                    new MoreItem(GlobalApplication.appContext.getResources().getString(R.string.all)));
            rowHolder.horizontalList.refreshFooter();
        } else {
            rowHolder.horizontalList.getAdapter().setFooter(null);
            rowHolder.horizontalList.refreshFooter();
        }
        rowHolder.horizontalList.refreshAll();

        // The row index, not the bucket, is tagged, so the forwarders look up the item at event
        // time and must check the index against the list size.
        rowHolder.itemView.setTag(i);

        // If the list has shrunk below the remembered row, focus falls back to row 0, card 0.
        if (focusedSection >= items.size()) {
            focusedSection = 0;
            focusedItem = 0;
        }

        if (i == focusedSection) {
            // Cleared on any bind of the remembered row, even when no card ends up receiving
            // focus.
            focusRequested = false;
            //判断需要聚焦在content组件还是footer组件上
            if (focusedItem == -2) {
                if (rowHolder.horizontalList.getFooterView() != null) {
                    rowHolder.horizontalList.getFooterView().requestFocus();
                    return;
                } else {
                    focusedItem = -1;
                }
            }
            // With 4 cards, a remembered 7 or -1 becomes 3. With no cards, it becomes -1 and
            // nothing is focused.
            if (focusedItem > rowHolder.horizontalList.getContentViews().size() - 1 || focusedItem == -1) {
                focusedItem = rowHolder.horizontalList.getContentViews().size() - 1;
            }
            if (focusedItem >= 0 && focusedItem < rowHolder.horizontalList.getContentViews().size()) {
                View rowChild = rowHolder.horizontalList.getContentViews().get(focusedItem);
                if (rowChild != null) {
                    rowChild.requestFocus();
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setContentClickListener(ItemClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setContentFocusListener(ItemFocusInteractionListener contentFocusListener) {
        this.contentFocusListener = contentFocusListener;
    }

    public void setFooterClickListener(ItemViewClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    public void setFooterFocusListener(ItemViewStateListener footerFocusListener) {
        this.footerFocusListener = footerFocusListener;
    }
}
