/*
 * Shows the play history as rows of groups in a RecyclerView. The groups reload from
 * PlaybackManager when the views are set up and again on every resume. The adapter is built over
 * historyGroups with click and focus listeners attached, and playVideo turns a clicked group into
 * a playlist for PlayerActivity.
 */
package com.obdevo.xbplayer.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.bean.VideoBean;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.smb.SmbManager;
import com.obdevo.xbplayer.view.adapter.CategoryRowAdapter;
import com.obdevo.xbplayer.view.adapter.TaskItem;
import com.obdevo.xbplayer.view.component.HorizontalListView;
import com.obdevo.xbplayer.view.menu.FileCategory;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_history;
    }

    @Override
    protected void setupViews() {
        recyclerView = (RecyclerView) findViewById(R.id.history_content);
        emptyText = (TextView) findViewById(R.id.empty_view);

        setTitleResource(R.string.categories_history);

        historyAdapter = new CategoryRowAdapter(historyGroups);
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setItemClickListener(new HistoryItemListener(this));

        loadHistory();

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        historyAdapter.setItemClickListener(new HistoryItemAltListener(this));
        historyAdapter.setItemFocusListener(new HistoryItemStateListener(this));

    }

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    TextView emptyText;

    @Override
    protected void onResume() {
        super.onResume();

        loadHistory();
    }

    CategoryRowAdapter historyAdapter;
    ArrayList<FileCategory> historyGroups = new ArrayList<FileCategory>();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // When the window regains focus, the first row is cast to HorizontalListView and, if
            // it has items, focus goes to its first one; this requires every row to be a
            // HorizontalListView.
            if (layoutManager.getChildCount() > 0) {
                HorizontalListView listView = (HorizontalListView) layoutManager.getChildAt(0);
                if (listView.getChildCount() > 0) {
                    listView.setFocusPosition(0);
                }
            }
        }
    }

    private void loadHistory() {
        PlaybackManager pm = PlaybackManager.getInstance();
        pm.loadHistoryGroups(new HistoryLoadCallback(this));
    }

    final void playVideo(FileCategory group,
                   int index) {
        // The group is found with indexOf, so it must equal an element of historyGroups, and index
        // must fall within that group's items; otherwise nothing happens.
        int groupIndex = historyGroups.indexOf(group);

        if (index > -1 && groupIndex > -1 && groupIndex < historyGroups.size()) {
            FileCategory videoGroup = historyGroups.get(groupIndex);
            if (videoGroup != null && videoGroup.items != null && videoGroup.items.size() > index) {
                List<VideoBean> videos = new ArrayList<VideoBean>();
                // The whole group becomes the playlist, not just the clicked item. A group of
                // three with index 1 builds three beans, and playback starts at the second.
                for (TaskItem video : videoGroup.items) {
                    VideoBean bean = new VideoBean();

                    String playUrl = video.path;

                    // An SMB path is turned into a playable URL by SmbManager and titled from the
                    // file name of the original path; any other path keeps the stored title.
                    if (playUrl.startsWith("smb://")) {
                        playUrl = SmbManager.getInstance().getOpenUrl(playUrl);
                        bean.setTitle(FileNameUtils.getFileName(video.path));
                    } else {
                        bean.setTitle(video.title);
                    }

                    bean.setPlayUrl(playUrl);
                    bean.setVideoImgUrl(video.coverUrl);

                    videos.add(bean);
                }
                PlaybackManager pm = PlaybackManager.getInstance();

                // The clicked index is where the playlist starts. The playlist is set before
                // PlayerActivity launches, and a failed launch is only logged.
                pm.setPlaylist(index, videos);

                try {
                    startActivity(new Intent(this, PlayerActivity.class));
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }
}
