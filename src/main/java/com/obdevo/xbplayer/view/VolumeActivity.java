/*
 * Shows storage volumes as tiles in a container. The volumes are loaded through
 * FileListManager.loadStorageAsync with a VolumeLoadCallback on every resume and on status events.
 * The first resume hides the list and empty views and shows the loading view before it loads;
 * later resumes reload without that. Each tile carries its FileDetails as its tag and leads
 * through openCategory to the file explorer or the LAN screen. Back always returns to the main
 * screen.
 */
package com.obdevo.xbplayer.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.event.StatusEvent;
import com.obdevo.xbplayer.business.fileinfo.FileListManager;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.Preferences;
import com.obdevo.xbplayer.util.ScreenUtils;
import com.obdevo.xbplayer.util.StatsUtils;
import com.obdevo.xbplayer.view.component.RoundProgressBar;
import com.obdevo.xbplayer.view.controls.BrowseMode;
import com.obdevo.xbplayer.view.menu.FileDetails;
import com.obdevo.xbplayer.view.menu.SideMenuItem;

import java.util.ArrayList;
import java.util.List;

public class VolumeActivity extends BaseActivity {
    LinearLayout container;
    View contentView;
    private View listView;
    private View emptyView;

    List<FileDetails> volumes = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * These view fields are overwritten by each addVolumeView call, so they refer only to the last
     * tile added.
     */
    private View itemView;
    private RoundProgressBar progressBar;
    private ImageView iconView;
    private TextView titleText;
    private TextView sizeText;
    private TextView statusText;
    private boolean firstResume;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_volume;
    }

    @Override
    protected void setupViews() {
        container = (LinearLayout) findViewById(R.id.container_volume);
        contentView = findViewById(R.id.view_loading);
        listView = findViewById(R.id.view_volume_list);
        emptyView = findViewById(R.id.view_view_empty);
        setTitleResource(R.string.title_storage);
        firstResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setupViews sets the flag, so only the first resume after creation shows the loading
        // state.
        if (firstResume) {
            firstResume = false;
            initLoad();
        } else {
            loadVolumes();
        }
    }

    /** Add storage */
    void addVolumeView(Context context, final FileDetails info) {
        // Builds one tile and appends it to the container; earlier tiles are not removed.
        inflater = LayoutInflater.from(context);
        itemView = inflater.inflate(R.layout.grid_volume_item, null, false);
        itemView.setTag(info);
        itemView.setOnClickListener(new VolumeClickListener(this, info));
        itemView.setOnFocusChangeListener(new VolumeFocusListener(this));
        itemView.setOnTouchListener(new VolumeTouchListener(this));
        progressBar = (RoundProgressBar) itemView.findViewById(R.id.progress);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleText = (TextView) itemView.findViewById(R.id.title_local_info);
        sizeText = (TextView) itemView.findViewById(R.id.size);
        statusText = (TextView) itemView.findViewById(R.id.status);
        // A tile whose status equals the localized internet title skips progress, title and size.
        // Every other tile shows them, with path and name appended to whatever text the layout
        // already holds.
        if (!info.extension.equals(GlobalApplication.appContext.getString(R.string.title_internet))) {
            progressBar.setProgress(info.count);
            titleText.setVisibility(View.VISIBLE);
            sizeText.setVisibility(View.VISIBLE);
            titleText.append(info.path);
            sizeText.append(info.name);
        }
        // info.position is used as the icon's drawable resource id, and info.extension as the
        // status line.
        iconView.setImageResource(info.position);
        statusText.setText(info.extension);
        ScreenUtils.scaleView(itemView);
        container.addView(itemView);
    }

    /** Records the opened category for statistics. */
    private void recordCategory(SideMenuItem category) {
        // The enum name is upper-cased, so SideMenuItem.Lan is recorded as "LAN".
        StatsUtils.onEvent("category_index", "index", category.name().toUpperCase());
    }

    /** Opens the file explorer or the LAN browser for the category. */
    void openCategory(SideMenuItem category, String path) {
        // File stores the category, the start path and the Normal browse mode in Preferences
        // before opening the explorer. Lan records a statistic and opens the LAN screen. Any other
        // category does nothing. Failures to start an activity are logged.
        if (category == SideMenuItem.File) {
            try {
                Preferences.putInt("s_category", SideMenuItem.File.ordinal());
                Preferences.putString("s_exp_cur_file_path", path);
                Preferences.putInt("s_f_m", BrowseMode.Normal.ordinal());
                Intent intent = new Intent(this, FileExplorerActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } else if (category == SideMenuItem.Lan) {
            try {
                recordCategory(SideMenuItem.Lan);
                Intent intent = new Intent(this, LanActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(StatusEvent updateEvent) {
        // Any status event not yet cancelled is cancelled here and reloads the volumes.
        if (!updateEvent.isCancelled()) {
            updateEvent.cancel();
            loadVolumes();
        }
    }

    private void initLoad() {
        listView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadVolumes();
    }

    private void loadVolumes() {
        FileListManager.getInstance().loadStorageAsync(new VolumeLoadCallback(this));
    }

    void setLoading(boolean isLoading) {
        // true shows the empty view and hides the list; false does the reverse.
        if (isLoading) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists match only when they have equal size and equal description and name at each index.
     * Order matters, so [A, B] against [B, A] is false. The same list object matches without the
     * loop.
     */
    boolean sameVolumes(List<FileDetails> currentVolumes, List<FileDetails> newVolumes) {
        if (currentVolumes.size() == newVolumes.size()) {
            if (currentVolumes == newVolumes) {
                return  true;
            }
            for (int i = 0; i < currentVolumes.size(); i++) {
                if (!currentVolumes.get(i).description.equals(newVolumes.get(i).description)
                        || !currentVolumes.get(i).name.equals(newVolumes.get(i).name)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back starts the main screen and finishes this one. If starting it fails, the error is
        // logged and this screen stays open.
        try {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
