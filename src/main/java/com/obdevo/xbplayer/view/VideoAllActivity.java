package com.obdevo.xbplayer.view;

import android.content.Intent;
import android.text.SpannableString;
import android.widget.GridView;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.bean.VideoBean;
import com.obdevo.xbplayer.business.holder.ItemListHolder;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.smb.SmbManager;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.view.adapter.ListItem;
import com.obdevo.xbplayer.view.adapter.SelectableAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoAllActivity extends BaseActivity{
    private GridView videoGrid;
    TextView folderTitle;
    private SelectableAdapter gridAdapter;
    List<ListItem> videoItems;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_all;
    }

    @Override
    protected void setupViews() {
        setTitleResource(R.string.title_video_all);
        videoGrid = (GridView) findViewById(R.id.videos_grid);
        folderTitle = (TextView) findViewById(R.id.folder_title);
        // The holder is cleared right after it is read, so the list passes to this screen once and
        // is not kept by the holder.
        videoItems = ItemListHolder.getInstance().getItems();
        ItemListHolder.getInstance().setItems(null);
        gridAdapter = new SelectableAdapter(this);
        gridAdapter.setItems(videoItems);
        videoGrid.setAdapter(gridAdapter);
        videoGrid.setOnItemClickListener(new VideoGridClickListener(this));
        videoGrid.setOnItemSelectedListener(new VideoGridSelectedListener(this));
        // With a null or empty list the grid is still shown, but no selection, title or count is
        // set.
        if (videoItems != null && videoItems.size() > 0) {
            videoGrid.setSelection(0);
            folderTitle.setText(videoItems.get(0).getTitle());
            // The count is put in front of the suffix string, so three items give "3" followed by
            // video_count_suffix.
            String subTitle = videoItems.size() + getResources().getString(R.string.video_count_suffix);
            setSubtitleText(new SpannableString(subTitle));
        }
        videoGrid.requestFocus();

    }

    void playVideoAt(int position) {
        // A position outside 0 to size-1, or a null list, does nothing. Example: with 3 items,
        // position 3 is ignored.
        if (videoItems != null && position > -1 && position < videoItems.size()) {
            // The whole list becomes the playlist, not only the picked item, so playback can move
            // on to the following entries.
            List<VideoBean> videos = new ArrayList<>();
            for (ListItem mediaItem : videoItems) {
                VideoBean video = new VideoBean();
                video.setTitle(mediaItem.getTitle());
                String playUrl = mediaItem.getUrl();
                if (playUrl.startsWith("smb://")) {
                    playUrl = SmbManager.getInstance().getOpenUrl(playUrl);
                }
                video.setPlayUrl(playUrl);
                video.setVideoImgUrl(mediaItem.getImageUrl());
                videos.add(video);
            }
            // The playlist and its starting index must be set before PlayerActivity starts,
            // because that activity reads them from PlaybackManager.
            PlaybackManager.getInstance().setPlaylist(position, videos);
            try {
                Intent intent = new Intent(this, PlayerActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }
}
