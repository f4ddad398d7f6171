/*
 * RecyclerView adapter for the player's numbered video list. It marks the entry at currentPosition
 * as playing, keeps the last focused entry in selectedPosition, and gives that entry focus again
 * whenever it is rebound. Clicks and focus changes go through forwarders that read each view's
 * position tag and call the listeners set on this adapter. The key listener passed to the
 * constructor is attached to every entry.
 */
package com.obdevo.xbplayer.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.util.ScreenUtils;
import com.obdevo.xbplayer.bean.VideoBean;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * Shared by all entry views and set once in the constructor.
     */
    View.OnKeyListener keyListener;

    List<VideoBean> videos;

    /**
     * Index of the entry drawn as playing, with the icon visible, white text and the playing
     * background.
     */
    int currentPosition;

    /**
     * The entry that takes focus when it is bound; -1 means no entry.
     */
    int selectedPosition = -1;

    OnVideoItemFocusListener focusListener;

    OnVideoItemClickListener itemListener;

    public VideoListAdapter(List<VideoBean> videos, int currentPosition, View.OnKeyListener keyListener) {
        this.videos = videos;
        this.currentPosition = currentPosition;
        this.keyListener = keyListener;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    /**
     * This does not notify the RecyclerView, so callers must request a refresh after swapping the
     * list.
     */
    public void setVideos(List<VideoBean> videos, int position) {
        this.videos = videos;
        this.currentPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, since there is only one entry layout.
        return createVideoItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindVideoItem((VideoItemHolder) holder, i);
    }

    public VideoItemHolder createVideoItemHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.player_thumbnail_item, viewGroup, false);
        ScreenUtils.scaleView(itemView);
        VideoItemHolder holder = new VideoItemHolder(itemView);
        holder.iconView = (ImageView) itemView.findViewById(R.id.thumbnail_icon);
        holder.titleView = (TextView) itemView.findViewById(R.id.thumbnail_title);
        holder.container = (ViewGroup) itemView.findViewById(R.id.thumbnail_container);
        itemView.setOnKeyListener(keyListener);
        itemView.setOnClickListener(new VideoClickForwarder(this));
        itemView.setOnFocusChangeListener(new VideoFocusForwarder(this));
        return holder;
    }

    public void bindVideoItem(VideoItemHolder holder, int position) {
        // Titles are numbered from one: position 4 shows the title string followed by 5.
        holder.titleView.setText(GlobalApplication.appContext.getResources().getString(R.string.player_history_item_title) + (position + 1));
        // Both branches set the icon, text colour and background, so a reused holder never keeps
        // the playing look from another position.
        if (this.currentPosition == position) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(Color.WHITE);
            holder.container.setBackgroundResource(R.drawable.player_thumbnail_playing_bg);
        } else {
            holder.iconView.setVisibility(View.GONE);
            // 0xFF999999 is a fully opaque mid grey.
            holder.titleView.setTextColor(0xFF999999);
            holder.container.setBackgroundResource(R.drawable.player_thumbnail_bg);
        }
        // The tag carries the position that VideoClickForwarder and VideoFocusForwarder read back.
        holder.itemView.setTag(position);
        if (position == selectedPosition) {
            // This request is how setSelectedPosition moves focus: rebinding the selected entry
            // pulls focus onto it.
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        // videos must be non-null, because its size is read directly.
        return videos.size();
    }

    public void setCurrentPosition(int position) {
        int oldCurrentPosition = this.currentPosition;
        this.currentPosition = position;
        // Rebinding the old entry removes its playing look. For example, moving from 2 to 5
        // rebinds 2, then sets selectedPosition to 5 and rebinds 5, which marks it as playing and
        // focuses it.
        notifyItemChanged(oldCurrentPosition);
        setSelectedPosition(currentPosition);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // notifyItemChanged makes the RecyclerView rebind this entry, and bindVideoItem then
        // requests focus for it.
        notifyItemChanged(position);
    }

    public void setItemFocusListener(OnVideoItemFocusListener listener) {
        this.focusListener = listener;
    }
    public void setItemClickListener(OnVideoItemClickListener listener) {
        this.itemListener = listener;
    }
}
