/*
 * Supplies the views of one horizontal row to SectionAdapter: a header with title and count, a
 * trailing more card, and TaskItem cards. The cards and the more card share the list_item layout
 * and are both made focusable. bindHolder fills a card's cover, title, progress area and finished
 * icon from its TaskItem.
 */
package com.obdevo.xbplayer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.fileinfo.FileIconHelper;

public class HorizontalItemAdapter extends SectionAdapter<TaskViewHolder, TaskItem> {

    public HorizontalItemAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View inflateHeader(LayoutInflater inflater, HeaderItem header) {
        // Inflated with no parent, so layout params declared on the layout root are not applied.
        View view = inflater.inflate(R.layout.list_section_header, null);
        ((TextView) view.findViewById(R.id.name)).setText(header.title);
        ((TextView) view.findViewById(R.id.description)).setText(header.count + GlobalApplication.appContext.getResources().getString(R.string.item));
        return view;
    }

    @Override
    public View inflateCard(LayoutInflater inflater, MoreItem more) {
        View view = inflater.inflate(R.layout.list_item, null);
        view.setFocusable(true);
        // The more card keeps its TaskViewHolder as the view tag. Its cover is the fixed more
        // image, its title is the MoreItem label, and its progress area stays hidden.
        TaskViewHolder holder = new TaskViewHolder((ImageView) view.findViewById(R.id.cover),
                (TextView) view.findViewById(R.id.title),
                (ProgressBar) view.findViewById(R.id.progress),
                (ViewGroup) view.findViewById(R.id.progress_container),
                (TextView) view.findViewById(R.id.progress_text),
                (ImageView) view.findViewById(R.id.finished_icon));
        view.setTag(holder);
        holder.cover.setImageResource(R.drawable.more);
        holder.title.setText(more.label);
        holder.progressContainer.setVisibility(View.GONE);
        return view;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item, null);
        // Made focusable so the card itself can take focus, which the row adapters request on
        // content views.
        view.setFocusable(true);
        return view;
    }

    @Override
    public TaskViewHolder buildHolder(View convertView) {
        return new TaskViewHolder((ImageView) convertView.findViewById(R.id.cover),
                (TextView) convertView.findViewById(R.id.title),
                (ProgressBar) convertView.findViewById(R.id.progress),
                (ViewGroup) convertView.findViewById(R.id.progress_container),
                (TextView) convertView.findViewById(R.id.progress_text),
                (ImageView) convertView.findViewById(R.id.finished_icon));
    }

    @Override
    public void bindHolder(int position, TaskViewHolder holder, TaskItem item) {
        // The thumbnail is looked up from both the item's path and its cover URL.
        FileIconHelper.showThumbnail(item.path, item.coverUrl, holder.cover);
        holder.title.setText(item.title);
        // TaskItem stores any negative progress as -1, which hides the progress area. Values 0 to
        // 99 show the inprogress string followed by the number and %, so 42 ends in 42%. 100 or
        // more shows the finished string.
        if (item.progress >= 0) {
            holder.progressContainer.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(item.progress);
            if (item.progress >= 100) {
                holder.progressText.setText(GlobalApplication.appContext.getResources().getString(R.string.finished));
            } else {
                holder.progressText.setText(GlobalApplication.appContext.getResources().getString(R.string.inprogress) + item.progress + "%");
            }
        } else {
            holder.progressContainer.setVisibility(View.GONE);
        }
        // The finished icon follows only the finished flag, not progress, so a card can show the
        // finished text without the icon.
        if (item.finished) {
            holder.finishedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.finishedIcon.setVisibility(View.GONE);
        }
    }
}
