package com.obdevo.xbplayer.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdevo.xbplayer.view.adapter.SectionAdapter;
import com.obdevo.xbplayer.view.adapter.TaskItem;
import com.obdevo.xbplayer.view.adapter.TaskViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One row section (root of layout list_section): the adapter's header on top, then its content
 * cards and its optional footer card side by side. Content cards are reused by position across
 * refreshes, so a focused card keeps its focus when the row is rebound.
 */
public class HorizontalListView extends LinearLayout {
    private SectionAdapter<TaskViewHolder, TaskItem> adapter;
    private final FrameLayout headerContainer;
    private final LinearLayout contentRow;
    private View headerView;
    private View footerView;
    /**
     * Content cards in row order; after refreshContent their count equals the adapter's item
     * count.
     */
    private final List<View> contentViews = new ArrayList<>();

    HorizontalItemClickListener contentClickListener;
    HorizontalItemFocusListener contentFocusListener;
    ViewClickListener footerClickListener;
    ViewStateListener footerFocusListener;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerContainer = new FrameLayout(context);
        // The header container is always child 0 and the card row child 1.
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentRow = new LinearLayout(context);
        contentRow.setOrientation(HORIZONTAL);
        addView(contentRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SectionAdapter<TaskViewHolder, TaskItem> getAdapter() {
        return adapter;
    }

    /** Drops the views of the previous adapter; call the refresh methods once its data is set. */
    public void setAdapter(SectionAdapter<TaskViewHolder, TaskItem> adapter) {
        // The old views are dropped even when the same adapter is set again.
        this.adapter = adapter;
        headerContainer.removeAllViews();
        contentRow.removeAllViews();
        contentViews.clear();
        headerView = null;
        footerView = null;
    }

    public void setContentItemClickListener(HorizontalItemClickListener listener) {
        this.contentClickListener = listener;
    }

    public void setContentItemFocusChangeListener(HorizontalItemFocusListener listener) {
        this.contentFocusListener = listener;
    }

    public void setFooterItemClickListener(ViewClickListener listener) {
        this.footerClickListener = listener;
    }

    public void setFooterItemFocusChangeListener(ViewStateListener listener) {
        this.footerFocusListener = listener;
    }

    public void refreshHeader() {
        if (headerView != null) {
            headerContainer.removeView(headerView);
            headerView = null;
        }
        if (adapter != null) {
            // A new header view is built on every refresh, after the old one is removed.
            headerView = adapter.buildHeaderView();
            headerContainer.addView(headerView);
        }
    }

    /** Binds the first getItemCount() items, reusing the cards already in place. */
    public void refreshContent() {
        // A null adapter binds no cards, so the loop at the end removes all existing ones.
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < contentViews.size() ? contentViews.get(i) : null;
            // The adapter may return convertView to reuse it; that card then keeps its listeners
            // and its focus.
            View card = adapter.getView(i, convertView, contentRow);
            // Only a new view is swapped in and given listeners; a reused one keeps those set
            // before.
            if (card != convertView) {
                if (convertView != null) {
                    contentRow.removeView(convertView);
                    contentViews.set(i, card);
                } else {
                    contentViews.add(card);
                }
                // Cards 0 to i-1 already come first in the row, so index i lands before the
                // footer, if any.
                contentRow.addView(card, i);
                HorizontalCardListener listener = new HorizontalCardListener(this, i);
                card.setOnClickListener(listener);
                card.setOnFocusChangeListener(listener);
            }
        }
        // Extra cards from a longer previous list go from the end, e.g. 5 cards and count 3
        // removes indexes 4 and 3.
        while (contentViews.size() > count) {
            contentRow.removeView(contentViews.remove(contentViews.size() - 1));
        }
    }

    /** Shows the footer card after the content when the adapter has a footer, else removes it. */
    public void refreshFooter() {
        // The footer is always rebuilt, never reused, so a focused footer loses focus on refresh.
        if (footerView != null) {
            contentRow.removeView(footerView);
            footerView = null;
        }
        if (adapter != null && adapter.getFooter() != null) {
            footerView = adapter.buildFooterView();
            HorizontalFooterListener listener = new HorizontalFooterListener(this);
            footerView.setOnClickListener(listener);
            footerView.setOnFocusChangeListener(listener);
            // Appended last, so it follows every content card.
            contentRow.addView(footerView);
        }
    }

    public void refreshAll() {
        refreshHeader();
        refreshContent();
        refreshFooter();
    }

    public List<View> getContentViews() {
        // The list itself is returned; contentRow is not updated if a caller changes it.
        return contentViews;
    }

    public View getFooterView() {
        return footerView;
    }

    /** Moves the focus to the content card at position; out of range does nothing. */
    public void setFocusPosition(int position) {
        // Only content cards can be reached this way, never the footer.
        if (position >= 0 && position < contentViews.size()) {
            contentViews.get(position).requestFocus();
        }
    }
}
